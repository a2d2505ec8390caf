package com.drabenex.gamescommon.shop.dto;

/**
 * A coin pack sold in the store: its store product id (SKU), the coins it gives, its price and its
 * discount in percent.
 */
public class ProductDTO {

    private String productId;
    private int coins;
    private String price;
    private int discount;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getCoins() {
        return coins;
    }

    public String getPrice() {
        return price;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
