/*
 * Pairs a product with one review record. parse does nothing, so both fields start null and are
 * assigned directly.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class ShowOrderDetailMode extends BaseMode implements
        Comparable<ShowOrderDetailMode> {
    public static final long serialVersionUID = 1L;

    public ProductMode item;
    public ShowOrderMode appraise;

    @Override
    public void parse(JSONObject obj) {
    }

    @Override
    public int compareTo(ShowOrderDetailMode another) {
        return 0;
    }

}
