/*
 * Holds one result record: the period, draw date and winning code, plus the member's profile and a
 * total count, each copied from its same-named JSON key.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

public class Recently_Product_Detail_Mode extends BaseMode implements
        Comparable<Recently_Product_Detail_Mode> {
    private static final long serialVersionUID = 1L;

    public int salePeriods;

    public String winnerDate;

    /**
     * 获奖码
     */
    public String winnerCode;

    public String memberID;
    public String nickName;
    public String phoneNumber;
    public String avatars;
    public String pcdtName;
    public int itemBuySum; // 投票总数

    @Override
    public void parse(JSONObject json) {
        // Any exception is printed and swallowed, leaving the fields read before it set.
        try {
            salePeriods = json.optInt("salePeriods");
            winnerDate = json.optString("winnerDate");
            winnerCode = json.optString("winnerCode");
            memberID = json.optString("memberID");
            nickName = json.optString("nickName");
            phoneNumber = json.optString("phoneNumber"); // 中奖者的手机号
            avatars = json.optString("avatars");
            pcdtName = json.optString("pcdtName");
            // optInt yields 0 when itemBuySum is missing or not numeric.
            itemBuySum = json.optInt("itemBuySum");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(Recently_Product_Detail_Mode another) {
        return 0;
    }

}
