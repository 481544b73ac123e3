package app.order

import listener.AdEventListener
import product.ProductInfo

/**
 * Maps order events to two outcomes: consume successes and server check results are forwarded,
 * and every other event is ignored.
 */
abstract class OrderCallbackAdapter : AdEventListener {
    override fun onCreateRepeat() {
        //占位
    }

    override fun onPaySuccess(productInfo: ProductInfo) {
        //占位
    }

    override fun onPurchaseConsumeSuccess(productInfo: ProductInfo) {
        onOrderSuccess(productInfo)
    }

    override fun onPaySuccessOther(productInfo: ProductInfo) {
        //占位
    }

    /**
     * A successful request result goes to onOrderSuccess, any other to onOrderFailure.
     */
    override fun onServerCheckGpResult(productInfo: ProductInfo, success: Boolean, msg: String) {
        if (success) onOrderSuccess(productInfo) else onOrderFailure(productInfo)
    }

    override fun onPurchaseConsumeFail(productInfo: ProductInfo, errorCode: Int?, message: String?) {
        //占位
    }

    override fun onPayFail(productInfo: ProductInfo?, code: Int, message: String?) {
        //占位
    }

    override fun onCreateFail(productInfo: ProductInfo?, code: Int, message: String?) {
        //占位
    }

    override fun onUserCanceled(productInfo: ProductInfo?) {
        //占位
    }

    abstract fun onOrderSuccess(productInfo: ProductInfo)

    abstract fun onOrderFailure(productInfo: ProductInfo)
}
