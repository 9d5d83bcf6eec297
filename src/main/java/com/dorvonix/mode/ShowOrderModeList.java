/*
 * Holds one page of reviews with paging counters. parse reads only pageSum, page and pagesize,
 * each 0 when missing, and leaves list as it is.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderModeList extends BaseMode implements
        Comparable<ShowOrderModeList> {

    private static final long serialVersionUID = 1L;

    public List<ShowOrderMode> list = new ArrayList<ShowOrderMode>();

    public int page;
    public int pagesize;
    public int pageSum;

    /**
     * All lists compare equal.
     */
    @Override
    public int compareTo(ShowOrderModeList another) {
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
