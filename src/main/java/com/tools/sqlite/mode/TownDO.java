/*
 * Town record that adds the DistrictID of its parent district. getTowns is overloaded. The
 * two-argument form turns each entry of a JSON file's "list" array into a TownDO. The
 * three-argument form reloads that array on each call and returns the first town whose id matches,
 * or null.
 */
package com.tools.sqlite.mode;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.util.T;

import java.util.ArrayList;
import java.util.List;

public class TownDO extends BaseDO {
    
	public String DistrictID;
	
	public void parse(JSONObject obj){
		super.parse(obj);
		try {
			DistrictID = obj.optString("DistrictID");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static TownDO getTowns(Context con, String filepath, String id){
		try {
			TownDO[] array  =getTowns(con, filepath);
			for (TownDO dao : array) {
				if(dao.id.equals(id)){
					return dao;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static TownDO[] getTowns(Context con, String filepath){
		List<TownDO> list = new ArrayList<TownDO>();
		try {
			// Read or parse errors are printed and swallowed, so callers receive an empty array
			// instead of an exception.
			JSONArray array   =	new JSONObject(T.getAssetFileToString(con, filepath)).optJSONArray("list");
			if(array!=null){
				for(int i=0; i< array.length(); i++){
					JSONObject obj = array.optJSONObject(i);
					TownDO mode = new TownDO();
					mode.parse(obj);
					list.add(mode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list.toArray(new TownDO[list.size()]);
	}

}
