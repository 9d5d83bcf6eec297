/*
 * Holds a page of ads plus paging values. parse fills only page, pageSize and startRow, each 0
 * when its key is absent, and never touches the ad list.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*
 * 广告容器
 */
public class AdModeContainer extends BaseMode implements
        Comparable<AdModeContainer> {

    private static final long serialVersionUID = 1L;

    public List<AdMode> list = new ArrayList<AdMode>();

    public int page;
    public int pageSize;
    public int startRow;

    /**
     * All containers compare equal, so sorting them changes nothing.
     */
    @Override
    public int compareTo(AdModeContainer another) {
        return 0;
    }

    @Override
    public void parse(JSONObject json) {
        try {
            page = json.optInt("page");
            pageSize = json.optInt("pageSize");
            startRow = json.optInt("startRow");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
