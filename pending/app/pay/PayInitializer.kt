package app.pay

import android.app.Activity
import app.module.BaseNetModule
import app.payapi.PayApi
import app.service.ServiceLocator
import app.service.ServiceRegistry
import app.service.impl.ServiceRegistryImpl
import app.state.AppState
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @description: pay模块初始化器
 */
class PayInitializer : BaseNetModule() {

    /**
     * 初始化
     */
    override fun initialize() {
        // Double-checked so concurrent initialize calls build only one BillingClient, with
        // BillingManager as its purchase listener.
        if (PayService2.billingClient == null) {
            synchronized(PayService2) {
                if (PayService2.billingClient == null) {
                    PayService2.billingClient = BillingClient
                        .newBuilder(AppState.sApplicationContext)
                        .setListener(BillingManager)
                        .enablePendingPurchases()
                        .build()
                }
            }
        }
        // Must follow client creation: every pay object shares this one client and scope, and
        // would otherwise hold null.
        BillingManager.mainScope = PayService2.getMainScope()
        BillingManager.billingClient = PayService2.billingClient
        PayService3.mainScope = PayService2.getMainScope()
        PayService3.billingClient = PayService2.billingClient
        PayService.billingClient = PayService2.billingClient
        RestoreOrderHandler.mainScope = PayService2.getMainScope()

        // Pending orders are queried off the main thread, so initialize returns without waiting
        // for them.
        PayService2.getMainScope().launch(Dispatchers.Default) {
            PendingOrderQuery.queryOrder()
        }
        (ServiceLocator.registry() as ServiceRegistryImpl?)
            ?.register(PayApi::class.java, ServiceRegistry.ServiceFactory { _, _ -> PayService2 })
    }

    /**
     * 网络状态改变时调用
     */
    override fun onStateChanged(isConnected: Boolean, type: Int) {
        // Disconnects are ignored; purchases are refreshed only once the network comes back.
        if (isConnected) {
            PayService2.refreshPurchases(true)
        }
    }

    /**
     * Activity 恢复时调用
     */
    override fun onActivityResumed(activity: Activity) {
        PayService2.refreshPurchases(true)
    }
}
