/*
 * Holds one purchase entry. parse reads the IDs, count, date, delete flag and nickname from
 * same-named JSON keys.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

/**
 *
 * 值绑定的50条数据
 *
 *
 */
public class Code50Mode extends BaseMode implements Comparable<Code50Mode> {
    public static final long serialVersionUID = 1L;

    public String itemCrowdID;
    public String memberID;
    /**
     * Boxed from optInt, so it is 0 rather than null when the key is absent.
     */
    public Integer buyNum;
    public String buyDate;
    public String nickName;
    public String isDelete;
    /**
     * parse does not set this field, so it stays 0 until assigned directly.
     */
    public long calculationCode;

    @Override
    public void parse(JSONObject json) {
        try {
            itemCrowdID = json.optString("itemCrowdID");
            memberID = json.optString("memberID");
            buyNum = json.optInt("buyNum");
            buyDate = json.optString("buyDate");
            isDelete = json.optString("isDelete");
            nickName = json.optString("nickName");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All entries compare equal.
     */
    @Override
    public int compareTo(Code50Mode another) {
        return 0;
    }

}
