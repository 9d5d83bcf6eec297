/*
 * Holds one page of purchase records with paging counters. parse reads only pageSum, page and
 * pagesize, each 0 when missing, and never fills list.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 当前用户的所有的购买记录
 *
 */
public class BuyLogModeList extends BaseMode implements
        Comparable<BuyLogModeList> {

    private static final long serialVersionUID = 1L;

    public List<BuyLogMode> list = new ArrayList<BuyLogMode>();

    public int page;
    public int pagesize;
    public int pageSum;

    /**
     * All lists compare equal.
     */
    @Override
    public int compareTo(BuyLogModeList another) {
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
