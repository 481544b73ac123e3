package app.pay

import app.log.Logger
import app.pay.PayService.TAG
import app.repository.PurchaseRepository
import billing.PayConstants.PayStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 待处理订单查询管理器
 *
 * 查询应用中待处理的订单，并逐个交给订单恢复处理器处理。
 *
 * 主要功能：
 * - 延迟查询待处理订单
 * - 过滤出需要处理的订单
 * - 调用订单恢复处理器进行订单处理
 */
object PendingOrderQuery {
    
    /**
     * 查询待处理订单的挂起函数
     * 
     * 执行流程：
     * 1. 延迟2秒
     * 2. 获取所有待处理订单
     * 3. 过滤掉 ServerCheck 状态的订单
     * 4. 对剩余订单依次进行恢复处理
     * 
     * @receiver CoroutineScope 协程作用域，用于异步操作
     */
    suspend fun CoroutineScope.queryPendingOrders() {
        // 延迟2秒执行
        delay(2000)
        
        // 获取所有待处理订单
        val list = PurchaseRepository.queryOrders(this).await() ?: return
        
        // 过滤出需要处理的订单（排除 ServerCheck 状态的订单）
        val filter = list.filter { it.payStatus != PayStatus.ServerCheck }
        // A null query result, or a list holding only ServerCheck orders, ends here without
        // logging.
        if (filter.isEmpty()) return
        
        // 记录查询到的待处理订单
        Logger.info(TAG, "query pending order:$filter")
        
        // 对每个待处理订单进行恢复处理
        filter.map {
            // restoreOrder suspends, so orders are restored one after another. The empty callback
            // ignores removals.
            RestoreOrderHandler.restoreOrder(it, null) {}
        }
    }
}
