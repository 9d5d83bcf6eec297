/*
 * Holds draw calculation data read from JSON, together with a list of entries and a running total.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RulerMode extends BaseMode implements Comparable<RulerMode> {
    public static final long serialVersionUID = 1L;

    public String itemCoradeID;
    /**
     * Both winnerCode and cqsscCode are boxed from optInt, so each is 0 rather than null when its
     * key is missing.
     */
    public Integer winnerCode;
    public Integer cqsscCode;
    public String cqsscExpect;
    public String cqsscOpenTime;
    public String buyLogMaxTime;
    public String logSum;
    public String remark;

    /**
     * parse leaves list and totalCode untouched; they must be filled directly.
     */
    public List<Code50Mode> list = new ArrayList<Code50Mode>();
    public long totalCode; // 加数总和

    @Override
    public void parse(JSONObject json) {
        try {
            itemCoradeID = json.optString("itemCoradeID");
            winnerCode = json.optInt("winnerCode");
            cqsscCode = json.optInt("cqsscCode");
            cqsscExpect = json.optString("cqsscExpect");
            cqsscOpenTime = json.optString("cqsscOpenTime");
            buyLogMaxTime = json.optString("buyLogMaxTime");
            logSum = json.optString("logSum");
            remark = json.optString("remark");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All instances compare equal.
     */
    @Override
    public int compareTo(RulerMode another) {
        return 0;
    }

}
