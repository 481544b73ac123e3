package payapi;

import java.util.List;

import billing.PurchaseInfo;

/**
 * Result of a purchase query: the owned purchases of a type with their server-checked validity.
 */
public interface PurchaseQueryCallback {
    /**
     * Unlike the product query, success carries no raw JSON, and the repeat call carries no
     * argument.
     */
    void onQuerySuccess(String type, List<PurchaseInfo> purchases);

    void onQueryError(int code, String msg);

    void onQueryRepeat();
}
