/*
 * One record of a member's part in one sale period, filled from JSON by parse. Missing keys give
 * an empty string for text and 0 for numbers. Fields inherited from BaseMode are left untouched
 * here.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.io.Serializable;

/**
 *
 * 会员参与的一期众筹记录
 *
 */
public class UserBuyLogMode extends BaseMode implements Serializable {

    /**
     * Kept fixed so serialized copies still match this class.
     */
    private static final long serialVersionUID = 1L;

    public String itemID;
    public String itemCrowdID;
    public String itemName;
    public String itemFilePath;
    public int salePeriods;
    public int needSum;
    /**
     * Boxed, but never null after parse, because optInt always returns a number, 0 when missing.
     */
    public Integer saleSum;
    /**
     * 该会员本期参与次数
     */
    public int buyNum;
    public String winnerDate;
    public String winnerCode;
    public String memberID;
    /**
     * 中奖人昵称
     */
    public String nickName;
    /**
     * 中奖人本期参与次数
     */
    public int winnerBuySum;
    /**
     * 是否已晒单 Y/N
     */
    public String isAppraise;

    @Override
    public void parse(JSONObject json) {
        // With a null json the first call throws and is caught, leaving every field unchanged.
        try {
            itemID = json.optString("itemID");
            itemCrowdID = json.optString("itemCrowdID");
            itemName = json.optString("itemName");
            itemFilePath = json.optString("itemFilePath");
            salePeriods = json.optInt("salePeriods");
            needSum = json.optInt("needSum");
            saleSum = json.optInt("saleSum");
            buyNum = json.optInt("buyNum");
            winnerDate = json.optString("winnerDate");
            winnerCode = json.optString("winnerCode");
            memberID = json.optString("memberID");
            nickName = json.optString("nickName");
            winnerBuySum = json.optInt("winnerBuySum");
            isAppraise = json.optString("isAppraise");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
