/*
 * Keeps one shared instance that holds a NetWorkVolley as its NetWorkIF; newInstance must run
 * before getInstance returns non-null, and clear drops both.
 */
package com.dalridor.network;

import android.content.Context;

public class NM {

	private static NM nm = null;

	private Context con;

	private NetWorkIF nwif;

	public static synchronized void newInstance(Context con) {

		if (nm == null) {

			nm = new NM(con);

		}

	}

	private NM(Context con) {
		this.con = con;
		
		nwif = new NetWorkVolley(con);

	}
	public static NM getInstance() {
		return nm;
	}

	public NetWorkIF getNwif() {
		return nwif;
	}
    
	public void clear(){
		nm=null;
		nwif=null;
	}
	
}
