/*
 * Pairs a product with a member record. parse does nothing, so both fields start null and must be
 * assigned directly.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

/**
 *
 * 商品详情Mode
 *
 */
public class ProductDetail extends BaseMode implements Comparable<ProductDetail> {
    public static final String Name_Productdetail = "nameproductdetial";

    private static final long serialVersionUID = 1L;

    public ProductMode item;
    /**
     * 中奖者的信息
     */
    public UserMode member;

    @Override
    public void parse(JSONObject json) {
    }

    /**
     * All details compare equal.
     */
    @Override
    public int compareTo(ProductDetail another) {
        return 0;
    }

}
