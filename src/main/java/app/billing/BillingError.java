/*
 * Enumerates billing failures, each pairing a negative integer code with a message; codes fall in
 * bands by constant prefix: -1 for network, -100s for QUERY, -200s for CREATE, -300s for RESTORE.
 */
package app.billing;

public enum BillingError {
    NET_NOT_AVAILABLE(-1,"net_not_available"),//无网路
    QUERY_ORIGINAL_INFO_NULL(-100,"QUERY_ORIGINAL_INFO_NULL"),
    QUERY_CONNECT_FAIL(-101,"not connect gp"),
    QUERY_PRODUCT_RESULT_NULL(-102,"result product list  is null"),
    CREATE_ORDER_NUMBER_NULL(-201,"order num is null"),
    CREATE_ORDER_ID_NULL(-202,"product id  is null"),
    CREATE_ORDER_DETAIL_NULL(-203,"product detail  is null"),
    CREATE_ORDER_TYPE_NULL(-204,"product type is null"),
    CREATE_ORDER_ACTIVITY_NULL(-205,"activity is null"),
    CREATE_ORDER_INFO_NULL(-206,"product info is null"),
    CREATE_DEVICE_NOT_SUPPORT(-207,"device not support"),
    CREATE_RESPONSE_NULL(-208,"response is null"),
    CREATE_CONNECT_FAIL(-209,"connect gp fail"),
    CREATE_PAY_SUC_PURCHASE_NUlL(-210,"create_pay_suc_purchase_null"),
    CREATE_PAY_SUC_ORDER_NULL(-211,"create_pay_suc_order_null"),
    CREATE_PAY_SUC_PURCHASE_EXP(-212,"create_pay_suc_purchase_exp"),
    RESTORE_ORDER_NULL(-301,"restore_order_null"),
    RESTORE_HAS_COMPLETE(-302,"restore_has_complete");

    /**
     * These fields are public and not final, so a caller can reassign them, and every later use of
     * that shared constant sees the change.
     */
    public int code;
    public String message;

    /**
     * Runs once per constant during class initialization.
     */
    BillingError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
