/*
 * Base record for the region lists: parse copies id, name and SortNo from a JSONObject, and
 * missing keys give "" or 0.
 */
package com.tools.sqlite.mode;

import org.json.JSONObject;

public class BaseDO {
	
	public String id;
	public String name;
	public int SortNo;
	
	public void parse(JSONObject obj){
		try {
			id = obj.optString("id");
			name = obj.optString("name");
			SortNo = obj.optInt("SortNo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String toString(){
		String rname = name;
		// Only names longer than 6 characters are cut, so a 9-character name shows as its first 6
		// followed by "...".
		if(name.length()>6){
			rname = name.substring(0,6)+"...";
		}
		return rname;
	}

}
