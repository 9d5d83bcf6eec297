/*
 * District record that adds the CityID of its parent city. getDistrict is overloaded. The
 * two-argument form builds every district from a JSON file's "list" array, and the three-argument
 * form rebuilds that array and returns the first record with a matching id, or null.
 */
package com.tools.sqlite.mode;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.util.T;

import java.util.ArrayList;
import java.util.List;

public class DistrictDO extends BaseDO {
    
	public String CityID;
	
	public void parse(JSONObject obj){
		super.parse(obj);
		try {
			CityID = obj.optString("CityID");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static DistrictDO getDistrict(Context con, String filepath, String id){
		try {
			DistrictDO[] array  =getDistrict(con, filepath);
			for (DistrictDO dao : array) {
				if(dao.id.equals(id)){
					return dao;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static DistrictDO[] getDistrict(Context con, String filepath){
		List<DistrictDO> list = new ArrayList<DistrictDO>();
		try {
			// A parse failure or a missing "list" key is caught and printed, and it yields an
			// empty array, never null.
			JSONArray array   =	new JSONObject(T.getAssetFileToString(con, filepath)).optJSONArray("list");
			if(array!=null){
				for(int i=0; i< array.length(); i++){
					JSONObject obj = array.optJSONObject(i);
					// Each array entry becomes a new DistrictDO; parse fills the shared fields
					// first through BaseDO and then CityID.
					DistrictDO mode = new DistrictDO();
					mode.parse(obj);
					list.add(mode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list.toArray(new DistrictDO[list.size()]);
	}

}
