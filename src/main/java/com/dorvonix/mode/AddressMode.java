/*
 * Holds one address record. parse copies each field from the JSON key of the same name, and
 * compareTo ranks addresses so the one flagged default sorts after the rest.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

/**
 *
 * 地址管理单个地址
 *
 */
public class AddressMode extends BaseMode implements Comparable<AddressMode> {

    private static final long serialVersionUID = 1L;
    public String id;
    public String memberID;
    public String provinceID;
    public String cityID;
    public String districtID;
    public String townID;
    public String pcdtName;
    public String address;
    public String postCode;
    public String linkPerson;
    public String mobileNumber;
    /**
     * Starts as "N", but parse overwrites it with whatever the JSON holds for isDefault.
     */
    public String isDefault = "N";
    public String createTime;
    public String remark;

    @Override
    public void parse(JSONObject json) {
        // Any exception here is printed and swallowed, so fields read before the failure keep
        // their new values.
        try {
            id = json.optString("id");
            memberID = json.optString("memberID");
            provinceID = json.optString("provinceID");
            cityID = json.optString("cityID");
            districtID = json.optString("districtID");
            townID = json.optString("townID");
            pcdtName = json.optString("pcdtName");
            address = json.optString("address");
            postCode = json.optString("postCode");
            linkPerson = json.optString("linkPerson");
            mobileNumber = json.optString("mobileNumber");
            isDefault = json.optString("isDefault");
            createTime = json.optString("createTime");
            remark = json.optString("remark");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Orders the default address (isDefault "Y") after the others; addresses with the same flag
     * compare equal.
     */
    @Override
    public int compareTo(AddressMode another) {
        // Example: this "Y" and another "N" gives 1. Both "Y" gives 1 - 1 = 0. This "N" and
        // another "Y" gives -1. Both non-"Y" gives 0.
        int result = 0;
        if ("Y".equals(this.isDefault)) {
            result = 1;
        }
        if ("Y".equals(another.isDefault)) {
            result -= 1;
        }
        return result;
    }
}
