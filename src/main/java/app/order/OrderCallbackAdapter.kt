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
     * A successful request result goes to onOrderSuccess, any other to onOrderFailure.
     */
    override fun onAdRequestResult(productInfo: ProductInfo, success: Boolean, msg: String) {
        if (success) onOrderSuccess(productInfo) else onOrderFailure(productInfo)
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
