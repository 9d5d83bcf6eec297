/*
 * A member's profile, filled from JSON by parse. Missing keys give an empty string for text and 0
 * for itemBuySum. Fields inherited from BaseMode are not set here.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.io.Serializable;

/**
 *
 * 会员Mode
 *
 */
public class UserMode extends BaseMode implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String phoneNumber;
    public String nickName;
    /**
     * M 男，W 女
     */
    public String sex;
    /**
     * 头像地址
     */
    public String avatars;
    /**
     * 余额，整数文本
     */
    public String balanceAmt;
    /**
     * 地区
     */
    public String pcdtName;
    /**
     * 本期参与次数
     */
    public int itemBuySum;

    @Override
    public void parse(JSONObject json) {
        try {
            // optString stores an empty string for a missing key, so these fields are never null
            // after parse completes.
            id = json.optString("id");
            phoneNumber = json.optString("phoneNumber");
            nickName = json.optString("nickName");
            sex = json.optString("sex");
            avatars = json.optString("avatars");
            balanceAmt = json.optString("balanceAmt");
            pcdtName = json.optString("pcdtName");
            itemBuySum = json.optInt("itemBuySum");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
