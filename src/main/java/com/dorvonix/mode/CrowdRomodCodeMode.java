/*
 * Holds one participation code record read from JSON, and orders records by the numeric value of
 * their codes.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

/**
 * 获得会员获得的商品码
 */
public class CrowdRomodCodeMode extends BaseMode implements
        Comparable<CrowdRomodCodeMode> {
    private static final long serialVersionUID = 1L;

    /**
     * Static, so one value is shared by every instance; it starts empty.
     */
    public static String winnerCode = "";

    public String crowdRomodCode; // 参与码
    public String isWinner; // 是否中奖
    public String createTime;

    public String id;
    public int startRow;
    public int pageSize;
    public int page;

    @Override
    public void parse(JSONObject json) {
        try {

            isWinner = json.optString("isWinner");
            crowdRomodCode = json.optString("crowdRomodCode");
            createTime = json.optString("createTime");
            id = json.optString("id");
            startRow = json.optInt("startRow");
            pageSize = json.optInt("pageSize");
            page = json.optInt("page");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(CrowdRomodCodeMode another) {
        // Compares numerically: codes "12" and "5" give 12 - 5 = 7, so "5" sorts first. If either
        // code is null or not an integer, the exception is printed and 0 is returned, treating the
        // pair as equal.
        int tCode = 0;
        try {
            tCode = Integer.parseInt(this.crowdRomodCode)
                    - Integer.parseInt(another.crowdRomodCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tCode;
    }
}
