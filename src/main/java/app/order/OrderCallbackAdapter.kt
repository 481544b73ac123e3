package app.order

import listener.AdEventListener
import product.ProductInfo

/**
 * Maps ad events to order outcomes: clicks and request results are forwarded, and every other
 * event is ignored.
 */
abstract class OrderCallbackAdapter : AdEventListener {
    override fun onCreateRepeat() {
        //占位
    }

    override fun onAdLoaded(productInfo: ProductInfo) {
        //占位
    }

    override fun onAdClicked(productInfo: ProductInfo) {
        onOrderSuccess(productInfo)
    }

    override fun onAdClosed(productInfo: ProductInfo) {
        //占位
    }

    /**
     * Every request result goes to onOrderFailure, even when success is true.
     */
    override fun onAdRequestResult(productInfo: ProductInfo, success: Boolean, msg: String) {
        onOrderFailure(productInfo)
    }

    override fun onAdRewarded(productInfo: ProductInfo, rewardItem: Int?, message: String?) {
        //占位
    }

    override fun onAdVideoError(productInfo: ProductInfo?, code: Int, message: String?) {
        //占位
    }

    override fun onAdLoadFailed(productInfo: ProductInfo?, code: Int, message: String?) {
        //占位
    }

    override fun onAdShown(productInfo: ProductInfo?) {
        //占位
    }

    abstract fun onOrderSuccess(productInfo: ProductInfo)

    abstract fun onOrderFailure(productInfo: ProductInfo)
}
