/*
 * Holds one page of products with paging counters. parse reads only pageSum, page and pagesize,
 * each 0 when absent, and never fills list.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 商品列表
 *
 */
public class ProductModeList extends BaseMode implements
        Comparable<ProductModeList> {

    private static final long serialVersionUID = 1L;

    public List<ProductMode> list = new ArrayList<ProductMode>();

    public int page;
    public int pagesize;
    public int pageSum;

    /**
     * All lists compare equal.
     */
    @Override
    public int compareTo(ProductModeList another) {
        return 0;
    }

    @Override
    public void parse(JSONObject json) {
        try {
            pageSum = json.optInt("pageSum");
            page = json.optInt("page");
            pagesize = json.optInt("pagesize");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
