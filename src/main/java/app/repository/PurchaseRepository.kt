package app.repository

import com.zenranor.woodsdk.room.OdrDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import product.ProductInfo

/**
 * The order rows in OdrDatabase. Every access runs on the IO dispatcher, since the database does not
 * allow queries on the main thread.
 */
object PurchaseRepository {
    private val dao get() = OdrDatabase.instance.orderDao()

    suspend fun insertOrder(info: ProductInfo) = withContext(Dispatchers.IO) { dao.insert(info) }

    suspend fun update(info: ProductInfo) = withContext(Dispatchers.IO) { dao.update(info) }

    suspend fun clear(info: ProductInfo) = withContext(Dispatchers.IO) { dao.delete(info) }

    /** Stores the order retagged after its restore was reported. */
    suspend fun consumeRestored(info: ProductInfo) = update(info)

    /** Stores the restore tag of an order whose server check came back, for the next query. */
    suspend fun checkOrder(info: ProductInfo) = update(info)

    /**
     * Runs in the given scope, so cancelling that scope cancels the query. A DAO exception
     * surfaces at await.
     */
    fun queryOrders(scope: CoroutineScope): Deferred<List<ProductInfo>?> = scope.async(Dispatchers.IO) { dao.getAll() }

    /** The order stored with this purchase token, if any. */
    fun acknowledgeJob(scope: CoroutineScope, token: String): Deferred<ProductInfo?> =
        scope.async(Dispatchers.IO) { dao.findByToken(token) }

    /**
     * Suspends until the lookup ends, and gives null when no order has this token.
     */
    suspend fun fetchAcknowledgeStatus(scope: CoroutineScope, token: String): ProductInfo? = acknowledgeJob(scope, token).await()
}
