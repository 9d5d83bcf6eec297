package com.dalridor.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvonix.util.P;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Volley request whose response body is gunzipped before it reaches the listener.
 */
public class ByteArrayRequest extends Request<byte[]>{

	private final Response.Listener<byte[]> mListener;

    public ByteArrayRequest(int method, String url,
            Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        mListener = listener;
    }

    /**
     * Creates a new GET request.
     *
     * @param url URL to fetch the byte[] at
     * @param listener Listener to recieve the byte[] response
     * @param errorListener Error listener, or null to ignore errors
     */
    public ByteArrayRequest(String url, Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }
    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
    
    
    /**
	 * 读取流获得化文件byte[]
	 * @param ins
	 * @return
	 * @throws IOException
	 */
	public byte[] getBytesWithIns(InputStream ins) throws IOException {
		// Reads in 1024-byte chunks until end of stream; the stream is not closed here.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] bts = new byte[1024];
		int len = 0;
		while ((len = ins.read(bts)) != -1) {
			bout.write(bts, 0, len);
		}
		return bout.toByteArray();
	}
    @Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
    	byte[] data=response.data;
    	P.debuge("LEN="+data.length+" byte");
    	byte[] rst=null;
    	GZIPInputStream grst=null;
		try {
			// Every body is treated as gzip. A plain or truncated body throws and is delivered as an
			// error.
			grst=new GZIPInputStream(new ByteArrayInputStream(data));
			rst=getBytesWithIns(grst);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new ParseError(e));
		}finally{
			if(grst!=null){
				try {
					grst.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return Response.success(rst,HttpHeaderParser.parseCacheHeaders(response));
    }
    
}
