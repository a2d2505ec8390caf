package com.drabenex.gamescommon.shop.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of GET /products. The list can be added to (debug products are).
 */
public class ProductListDTO {

    private List<ProductDTO> list = new ArrayList<ProductDTO>();

    public List<ProductDTO> getList() {
        return list;
    }
}
