/*
 * Province record with only the base fields. Unlike the other region files, its entries are read
 * from a top-level "china" array. getProvince is overloaded: one form builds the full array from a
 * file, and the other rebuilds it and looks up a single id.
 */
package com.tools.sqlite.mode;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.util.T;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDO extends BaseDO {
	
	
	public void parse(JSONObject obj){
		super.parse(obj);
	}
	
	public static ProvinceDO getProvince(Context con, String filepath, String id){
		try {
			ProvinceDO[] array  =getProvince(con, filepath);
			for (ProvinceDO pdao : array) {
				// A linear scan over a freshly loaded array; no id match returns null.
				if(pdao.id.equals(id)){
					return pdao;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public static ProvinceDO[] getProvince(Context con, String filepath){
		List<ProvinceDO> list = new ArrayList<ProvinceDO>();
		try {
			// The key here is "china", not "list"; a file without it gives an empty array.
			JSONArray array   =	new JSONObject(T.getAssetFileToString(con, filepath)).optJSONArray("china");
			if(array!=null){
				for(int i=0; i< array.length(); i++){
					JSONObject obj = array.optJSONObject(i);
					ProvinceDO mode = new ProvinceDO();
					mode.parse(obj);
					list.add(mode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list.toArray(new ProvinceDO[list.size()]);
	}
}
