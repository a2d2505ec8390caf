package com.drabenex.gamescommon.shop.dto;

/**
 * A store purchase sent to POST /users/{userId}/post-purchase so the server can check it and give
 * the coins: the store's signed purchase data and its signature, with the product and order ids
 * read from it.
 */
public class TransactionInfo {

    private String product_id;
    private String order_id;
    private String purchase_data;
    private String signature;

    public TransactionInfo(String productId, String orderId, String purchaseData, String signature) {
        this.product_id = productId;
        this.order_id = orderId;
        this.purchase_data = purchaseData;
        this.signature = signature;
    }
}
