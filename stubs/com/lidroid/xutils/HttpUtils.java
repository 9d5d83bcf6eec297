package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for xUtils' HttpUtils (not served by any registry): sends the request for real on a
 * thread of its own, as multipart form data (boundary from the given Content-Type, else "*****"),
 * and reports start, upload progress and the answer text on the main thread.
 */
public class HttpUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing here, unlike xUtils, whose send returns an HttpHandler through which the
	 * request can be cancelled.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callback) {
		main.post(new Runnable() {
			public void run() {
				callback.onStart();
			}
		});
		new Thread() {
			@Override
			public void run() {
				try {
					final String result = execute(method, url, params, callback);
					main.post(new Runnable() {
						public void run() {
							callback.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							callback.onFailure(new HttpException(e), e.toString());
						}
					});
				}
			}
		}.start();
	}

	private String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callback) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod(method.name());
		String type = params.headers.get("Content-Type");
		String boundary = type != null && type.contains("boundary=") ? type.substring(type.indexOf("boundary=") + 9) : "*****";
		// Every request goes out as multipart form data here, even a GET or a POST without files;
		// xUtils sends a URL-encoded form body when no file has been added.
		con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		for (Map.Entry<String, String> h : params.headers.entrySet()) {
			if (!h.getKey().equals("Content-Type")) {
				con.setRequestProperty(h.getKey(), h.getValue());
			}
		}
		if (method == HttpRequest.HttpMethod.POST) {
			con.setDoOutput(true);
			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			for (Map.Entry<String, Object> p : params.bodyParams.entrySet()) {
				out.writeBytes("--" + boundary + "\r\n");
				if (p.getValue() instanceof File) {
					File file = (File) p.getValue();
					out.writeBytes("Content-Disposition: form-data; name=\"" + p.getKey() + "\";filename=\"" + file.getName() + "\"\r\n\r\n");
					final long total = file.length();
					long current = 0;
					FileInputStream in = new FileInputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						current += n;
						final long now = current;
						main.post(new Runnable() {
							public void run() {
								callback.onLoading(total, now, true);
							}
						});
					}
					in.close();
				} else {
					out.writeBytes("Content-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n");
					out.write(String.valueOf(p.getValue()).getBytes("UTF-8"));
				}
				out.writeBytes("\r\n");
			}
			out.writeBytes("--" + boundary + "--\r\n");
			out.close();
		}
		InputStream in = con.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			result.write(buf, 0, n);
		}
		in.close();
		return result.toString("UTF-8");
	}
}
