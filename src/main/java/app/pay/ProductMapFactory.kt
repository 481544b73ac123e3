/*
 * Returns a new, empty concurrent map of ProductDetails keyed by string on each call.
 */
package app.pay

import com.android.billingclient.api.ProductDetails
import java.util.concurrent.ConcurrentHashMap

/**
 * 创建一个空的线程安全映射
 */
fun productMapFactory(): ConcurrentHashMap<String, ProductDetails> {
    return ConcurrentHashMap<String, ProductDetails>()
}
