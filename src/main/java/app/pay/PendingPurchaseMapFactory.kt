/*
 * Builds a new, empty concurrent map from string keys to ProductInfo on each call.
 */
package app.pay

import java.util.concurrent.ConcurrentHashMap
import product.ProductInfo

/**
 * 创建一个空的线程安全映射
 */
fun pendingPurchaseMapFactory(): ConcurrentHashMap<String, ProductInfo> {
    return ConcurrentHashMap<String, ProductInfo>()
}
