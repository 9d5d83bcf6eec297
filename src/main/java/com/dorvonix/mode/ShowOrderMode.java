/*
 * Holds one review record. parse copies each text field from its same-named JSON key, itemBuySum
 * included as text, and appends each picList element's picPath to picList.
 */
package com.dorvonix.mode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderMode extends BaseMode implements
        Comparable<ShowOrderMode> {
    public static final long serialVersionUID = 1L;
    public static final String Name_id = "name_id";

    public String id;
    public String itemID;
    public String itemCrowdID;
    public String memberID;
    public String appraiseLevel;
    public String appraiseContent;
    public String appraiseTitle;
    public String appraiseTime;

    public String isPic;
    public String avatars;
    public String nickName;
    public String pcdtName;
    public String phoneNumber;
    public String remark;
    public String itemBuySum; // 当前的投票总数

    /**
     * Created once with the object. parse appends to it rather than replacing it, so parsing the
     * same object twice repeats every picture path.
     */
    public List<String> picList = new ArrayList<String>();

    @Override
    public void parse(JSONObject json) {
        // Any exception is printed and swallowed, keeping the fields and pictures read before it.
        try {
            id = json.optString("id");
            itemID = json.optString("itemID");
            itemCrowdID = json.optString("itemCrowdID");
            memberID = json.optString("memberID");
            appraiseLevel = json.optString("appraiseLevel");
            appraiseContent = json.optString("appraiseContent");
            appraiseTitle = json.optString("appraiseTitle");
            appraiseTime = json.optString("appraiseTime");
            isPic = json.optString("isPic"); // 是否有图片进来 Y

            remark = json.optString("remark");

            nickName = json.optString("nickName"); // 昵称名字
            avatars = json.optString("avatars"); // 头像

            pcdtName = json.optString("pcdtName");// 地址
            // 用户手机号
            phoneNumber = json.optString("phoneNumber");

            itemBuySum = json.optString("itemBuySum");

            // A missing or non-array picList leaves the list unchanged.
            JSONArray picarray = json.optJSONArray("picList");

            if (picarray != null) {
                for (int i = 0; i < picarray.length(); i++) {
                    // getJSONObject throws on a non-object element; the catch then stops parsing
                    // and keeps the paths added so far.
                    JSONObject picob = picarray.getJSONObject(i);
                    picList.add(picob.optString("picPath"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All reviews compare equal.
     */
    @Override
    public int compareTo(ShowOrderMode another) {
        return 0;
    }

}
