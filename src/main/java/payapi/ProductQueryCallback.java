package payapi;

import java.util.List;

/**
 * Result of a product query: the products found, the stored orders and the restored ones.
 */
public interface ProductQueryCallback {
    /**
     * Two different ProductInfo types: billing's for the found products, product's for the pending
     * and restored orders.
     */
    void onQuerySuccess(String json, List<billing.ProductInfo> products, List<product.ProductInfo> pending, List<product.ProductInfo> restore);

    void onQueryError(String json, int code, String msg);

    void onQueryRepeat(String json);
}
