/*
 * Holds one product read from JSON. parse copies the scalar fields from same-named keys and, when
 * a fileList array is present, collects each element's itemFilePath into fileList. Any failure is
 * printed and swallowed, so parsing stops at the failing step while earlier fields keep their
 * values.
 */
package com.dorvonix.mode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 商品Mode
 *
 */
public class ProductMode extends BaseMode implements Comparable<ProductMode> {

    /**
     * Name_itemID and Name_salePeriods equal the JSON key names that parse reads for those two
     * fields.
     */
    public static final String Name = "ProductMode"; // 用来传递数据
    public static final String Name_itemID = "itemID";
    public static final String Name_salePeriods = "salePeriods";

    private static final long serialVersionUID = 1L;
    /**
     * 商品ID
     */
    public String itemID;
    /**
     * 商品列表广告片地址
     */
    public String itemListPicPath;
    /**
     * 商品码
     */
    public int itemCode;
    /**
     * 商品名称
     */
    public String itemName;
    /**
     * 商品众筹ID
     */
    public String itemCrowdID;
    /**
     * 商品所需码数
     */
    public int needSum;
    /**
     * 商品期数
     */
    public int salePeriods;

    public int newSalePeriods;
    /**
     * 商品已售数量
     */
    public int saleSum;
    /**
     * 众筹开始时间
     */
    public String startDate;
    /**
     * 商品状态
     */
    public String state;
    /**
     * 获奖日期
     */
    public String winnerDate;
    /**
     * 获奖码
     */
    public String winnerCode;
    /**
     * 获奖者ID
     */
    public String winnerMemberID;
    /**
     * 当前用户购买数量
     */
    public int memberBuySum;
    /**
     * Stays null unless the JSON carries a fileList array; an empty array yields an empty list.
     */
    public List<String> fileList = null;

    @Override
    public void parse(JSONObject json) {
        try {

            // Each optInt field becomes 0 when its key is missing or not numeric.
            itemCode = json.optInt("itemCode");// 商品码

            itemID = json.optString("itemID");
            itemListPicPath = json.optString("itemListPicPath");// 商品列表广告片地址

            itemCrowdID = json.optString("itemCrowdID");// 商品众筹
            itemName = json.optString("itemName");// 商品名称
            needSum = json.optInt("needSum");
            salePeriods = json.optInt("salePeriods");// 商品期数
            newSalePeriods = json.optInt("newSalePeriods");
            saleSum = json.optInt("saleSum");// 已售数量
            startDate = json.optString("startDate");// 众筹开始时间
            state = json.optString("state");// 商品状态
            winnerDate = json.optString("winnerDate");// 获奖日期
            winnerCode = json.optString("winnerCode");// 获奖码
            winnerMemberID = json.optString("winnerMemberID");// 获奖者ID
            memberBuySum = json.optInt("memberBuySum");// 当前用户购买数量
            // optJSONArray returns null when the key is missing or is not an array, and that skips
            // the loop.
            JSONArray filearray = json.optJSONArray("fileList");
            if (filearray != null) {
                fileList = new ArrayList<String>();
                for (int i = 0; i < filearray.length(); i++) {
                    // getJSONObject throws if an element is not an object; the catch then ends
                    // parsing, with fileList holding only the earlier paths.
                    JSONObject filesob = filearray.getJSONObject(i);
                    String filepath = filesob.optString("itemFilePath");
                    if (filepath != null) {
                        fileList.add(filepath);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int compareTo(ProductMode another) {
        return 0;
    }

}
