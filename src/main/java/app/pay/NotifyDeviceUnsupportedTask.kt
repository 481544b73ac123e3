/*
 * Reports a creation failure to a non-null listener, using the device-not-supported code and
 * message from BillingError.
 */
package app.pay

import app.billing.BillingError
import listener.AdEventListener
import product.ProductInfo

/**
 * 通知设备不支持
 */
suspend fun notifyDeviceUnsupportedTask(listener: AdEventListener, product: ProductInfo) {
    listener.onCreateFail(product, BillingError.CREATE_DEVICE_NOT_SUPPORT.code, BillingError.CREATE_DEVICE_NOT_SUPPORT.message)
}
