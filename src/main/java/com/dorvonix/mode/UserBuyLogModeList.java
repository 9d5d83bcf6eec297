/*
 * Paging data for a list of UserBuyLogMode records. parse reads only page, pagesize and pageSum.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 会员参与记录列表
 *
 */
public class UserBuyLogModeList extends BaseMode {

    private static final long serialVersionUID = 1L;

    /**
     * parse does not fill this list, so the caller must add the entries.
     */
    public List<UserBuyLogMode> list = new ArrayList<UserBuyLogMode>();

    public int page;
    public int pagesize;
    public int pageSum;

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
