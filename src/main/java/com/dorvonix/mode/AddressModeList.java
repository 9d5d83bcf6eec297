/*
 * Holds one page of addresses with paging counters. parse reads only pageSum, page and pagesize,
 * each 0 when absent, and leaves list as it is.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 地址单Mode
 *
 */
public class AddressModeList extends BaseMode implements
        Comparable<AddressModeList> {

    private static final long serialVersionUID = 1L;

    public List<AddressMode> list = new ArrayList<AddressMode>();

    public int pageSum; // 总页数
    public int page;// 当前页
    public int pagesize;// 当前页有几条数据

    /**
     * Every list compares equal to every other.
     */
    @Override
    public int compareTo(AddressModeList another) {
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
