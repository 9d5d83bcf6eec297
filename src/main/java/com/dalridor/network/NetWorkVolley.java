/*
 * A Volley-backed NetWorkIF that owns one RequestQueue and turns each call into a queued request.
 * String, JSON and byte fetches wrap Volley listeners so that both outcomes reach an
 * OnSucNetCallback, and the string variants treat an empty body as a failure. The POST string
 * variant writes a clientId into the caller's map and then serialises that map with Gson. The
 * single instance is created by newInstance and read back by getInstance, so newInstance must run
 * before any getInstance caller uses the result.
 */
package com.dalridor.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.json.JSONObject;
import com.dorvonix.base.MyApplication;
import com.dorvonix.encrypt.EnManager;
import com.dorvonix.util.P;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class NetWorkVolley extends NetWorkIF{
	/**
	 * Process-wide instance. It stays null until newInstance runs, and getInstance returns it as
	 * it is.
	 */
	private static NetWorkVolley network = null;
	private RequestQueue queue;
	protected  NetWorkVolley(Context con) {
		super(con);
		// Every request this class issues goes through this one queue; Volley.newRequestQueue
		// starts its dispatcher threads here.
		queue = Volley.newRequestQueue(con);
	}
	public static synchronized void newInstance(Context con){
		// Later calls are ignored, so the first Context passed is kept for the life of the
		// process.
		if(network==null)
			network = new NetWorkVolley(con);
	}
	public static synchronized  NetWorkVolley getInstance(){
		return network;
	}
	@Override
	public  byte[]  getBytesWithIns(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int bytesRead;
		// Reads in 1024-byte chunks until read returns -1. The stream is left open for the caller,
		// and an empty stream yields a zero-length array.
		while ((bytesRead = in.read(buffer)) != -1) {
			bout.write(buffer, 0, bytesRead);
		}
		return bout.toByteArray();
	}
	@Override
	public void requestString(String url,final OnSucNetCallback<String> callback,final boolean iscache,final boolean encrypted){
		ByteArrayRequest byterequest = new ByteArrayRequest(url,new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				P.debuge("LEN2="+response.length+" byte");
				if (response!=null&&response.length>0) {
					try {
						byte[] bs = response;
						// Decryption runs before UTF-8 decoding. Any exception it throws ends in
						// OnFail with a message prefixed by byterequest:.
						if(encrypted){
							bs =EnManager.getInstance().decryptToByte(response);
						}
						String s_result = new String(bs, "UTF-8");
						// callback.onSuc runs inside the try, so an exception it throws is also
						// reported through OnFail.
						callback.onSuc(s_result);
					} catch (Exception e) {
						e.printStackTrace();
						callback.OnFail(new VolleyError(("byterequest:"+e.toString())));
					}
				}else{
					callback.OnFail(new VolleyError("result is null"));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.OnFail(error);
			}
		});
        byterequest.setShouldCache(iscache);
        // Volley's DefaultRetryPolicy: a 30000 ms first timeout, one retry and a multiplier of
        // 1.0, so the retry waits 30000 + 30000 × 1.0 = 60000 ms.
        byterequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(byterequest);
	}
	@Override
	public void requestString(String url,final Map body,final OnSucNetCallback<String> callback,final boolean iscache){
		P.debug("requestString", ""+url);
		MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				// A null or empty string is treated as failure, so onSuc never receives one.
				if(s!=null&&s.length()>0){
					callback.onSuc(s);
				}else{
					callback.OnFail(new VolleyError("result is null"));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.OnFail(error);
			}
		}){
			@Override
			public byte[] getBody() throws AuthFailureError {
			// With no body map, getBody returns null and Volley sends the POST without a body.
			if(body==null)return null;
			
			// This writes into the caller's own map, so whoever holds it sees the clientId key. If
			// getBody runs again for the retry, the same key is simply overwritten.
			body.put("clientId", ""+MyApplication.curApp().getIMEI());
			// Date values inside the map serialise as yyyy-MM-dd HH:mm:ss instead of Gson's
			// default date format.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			String bodys = gson.toJson(body);
			byte[] bs  = null;
			try {
				bs = bodys.getBytes("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			P.debug("AA======>"+bodys);
			return bs;
		};
	};
    stringRequest.setShouldCache(iscache);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    queue.add(stringRequest);
	}
	@Override
	public void requestJson(String url,final OnSucNetCallback<JSONObject> callback,boolean iscache) {
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonobj = null;	
						try {
							// Any response that is not a JSON object, including an empty string or
							// a JSON array, fails here and goes to OnFail with the exception text.
							// An exception from onSuc lands there too.
							jsonobj = new JSONObject(response);
							callback.onSuc(jsonobj);
						} catch (Exception e) {
							callback.OnFail(new VolleyError((""+e.toString())));
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						callback.OnFail(error);
					}
				});
		stringRequest.setShouldCache(iscache);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
	}
	@Override
	public void requestBytes(String url,final OnSucNetCallback<byte[]> callback,boolean iscache){
		ByteArrayRequest bytearrayRequest = new ByteArrayRequest(url,new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				     // Unlike requestString, there is no length check here, so an empty array
				     // reaches onSuc.
				     callback.onSuc(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.OnFail(error);
			}
		});
        bytearrayRequest.setShouldCache(iscache);
        bytearrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(bytearrayRequest);
	}
	@Override
	public void getImageWithVolley(final ImageView imageView,String url,final int defaultImage){
		// A maximum width and height of 0 leave the bitmap unscaled, and RGB_565 uses 2 bytes per
		// pixel instead of 4. No retry policy or cache flag is set, so Volley's defaults apply.
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						imageView.setImageBitmap(response);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On any error the view shows defaultImage, which is a drawable resource
						// id.
						imageView.setImageResource(defaultImage);
					}
				});
		queue.add(imageRequest);
	}
	
	@Override
	public void clearHttpCache(){
		// Uses con from NetWorkIF, the Context passed at construction.
		DataCleanManager.clearVollryCache(con);
	}
	
}
