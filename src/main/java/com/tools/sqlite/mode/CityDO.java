/*
 * City record that adds the ProvinceID of its parent province. The static helpers build one CityDO
 * for each entry of a JSON file's "list" array. getCity rebuilds that whole array on every call
 * and scans it for an id.
 */
package com.tools.sqlite.mode;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.util.T;

import java.util.ArrayList;
import java.util.List;

public class CityDO extends BaseDO {
	
	public String ProvinceID;
    
	
	public void parse(JSONObject obj){
		super.parse(obj);
		try {
			ProvinceID = obj.optString("ProvinceID");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static CityDO getCity(Context con, String filepath, String id){
		try {
			CityDO[] array  = getCitys(con, filepath);
			for (CityDO dao : array) {
				// The first record whose id equals the argument wins, and null comes back when
				// none match.
				if(dao.id.equals(id)){
					return dao;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static CityDO[] getCitys(Context con, String filepath){
		List<CityDO> list = new ArrayList<CityDO>();
		try {
			// If the text can't be parsed as JSON, or it has no "list" array, the result is an
			// empty array rather than null.
			JSONArray array   =	new JSONObject(T.getAssetFileToString(con, filepath)).optJSONArray("list");
			if(array!=null){
				for(int i=0; i< array.length(); i++){
					JSONObject obj = array.optJSONObject(i);
					CityDO mode = new CityDO();
					mode.parse(obj);
					list.add(mode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list.toArray(new CityDO[list.size()]);
	}

}
