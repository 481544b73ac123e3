/*
 * Pay module initializer that builds one shared BillingClient with BillingManager as its purchase
 * listener. It hands that client and PayApiService's scope to the billing objects, then connects
 * and queries pending orders in the background. It also registers PayApiService as the PayApi
 * service. Regaining connectivity and resuming an activity both trigger a forced purchase refresh.
 */
package app.pay

import android.app.Activity
import app.state.AppState
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import modules.BaseNetModule
import payapi.PayApi
import service.ServiceContainer
import service.ServiceLocator
import service.impl.DefaultServiceContainer

/**
 * @description: pay模块初始化器
 */
class PayInitializer : BaseNetModule() {

    /**
     * 初始化
     */
    override fun init() {
        // Double-checked so concurrent init calls build only one BillingClient, with
        // BillingManager as its purchase listener.
        if (PayApiService.billingClient == null) {
            synchronized(PayApiService) {
                if (PayApiService.billingClient == null) {
                    PayApiService.billingClient = BillingClient
                        .newBuilder(AppState.sApplicationContext)
                        .setListener(BillingManager)
                        .enablePendingPurchases()
                        .build()
                }
            }
        }
        // These assignments come after the client is built, so each collaborator receives the same
        // non-null instance.
        BillingManager.mMainScope = PayApiService.getMainScope()
        BillingManager.billingClient = PayApiService.billingClient
        PayQueryService.mMainScope = PayApiService.getMainScope()
        PayQueryService.billingClient = PayApiService.billingClient
        PayService.billingClient = PayApiService.billingClient
        RestoreOrderHandler.mMainScope = PayApiService.getMainScope()

        // The client connects and pending orders are queried off the main thread, so init returns
        // without waiting for them.
        PayApiService.getMainScope().launch(Dispatchers.Default) {
            PayService.reconnect(true)
            // Pending orders are queried only after reconnect(true) returns, in the same
            // coroutine.
            with(PendingOrderQuery) { queryPendingOrders() }
        }
        (ServiceLocator.getContainer() as DefaultServiceContainer?)
            ?.register(PayApi::class.java, ServiceContainer.ServiceFactory { _, _ -> PayApiService })
    }

    /**
     * 网络状态改变时调用
     */
    override fun onConnectivityChanged(isConnected: Boolean, type: Int) {
        // A lost connection triggers nothing, and only a restored one refreshes.
        if (isConnected) {
            PayApiService.refreshPurchases(true)
        }
    }

    /**
     * Activity 恢复时调用
     */
    override fun onActivityResumed(activity: Activity) {
        // Every resume calls refresh, but it does nothing unless some order is outside
        // SERVER_CHECK.
        PayApiService.refreshPurchases(true)
    }
}
