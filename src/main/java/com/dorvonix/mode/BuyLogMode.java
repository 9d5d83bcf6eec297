/*
 * Holds one purchase record. parse copies each field from its same-named JSON key.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

/**
 *
 * 用户购买记录 Mode
 *
 */
public class BuyLogMode extends BaseMode implements Comparable<BuyLogMode> {
    private static final long serialVersionUID = 1L;

    public String memberID;
    public String itemCrowdID;
    /**
     * Boxed from optInt, so after parse it is 0, never null, when the key is missing or not a
     * number.
     */
    public Integer buyNum;
    public String buyDate;
    public String nickName;
    public String memberName;
    public String avatars;
    public String pcdtName;
    public String phoneNumber;

    @Override
    public void parse(JSONObject json) {
        // Exceptions are printed and swallowed, leaving the fields already read set.
        try {
            memberID = json.optString("memberID");
            itemCrowdID = json.optString("itemCrowdID");
            buyNum = json.optInt("buyNum");
            buyDate = json.optString("buyDate");
            nickName = json.optString("nickName");
            memberName = json.optString("memberName");
            avatars = json.optString("avatars");
            pcdtName = json.optString("pcdtName");
            phoneNumber = json.optString("phoneNumber");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All records compare equal.
     */
    @Override
    public int compareTo(BuyLogMode another) {
        return 0;
    }

}
