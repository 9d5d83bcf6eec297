/*
 * Gives the app one base for image loading, uploads and raw posts, with subclasses such as
 * NetWorkVolley supplying the JSON, string and byte requests and HTTP cache clearing. The
 * constructor stores the context and configures the process-wide Universal Image Loader, and every
 * image method then goes through that loader with option objects from the shared
 * DisplayImageOptionsUnits. Uploads take three routes: xUtils HttpUtils, an AsyncTask that writes
 * a multipart body and reports progress, and a plain thread that posts results to the main looper.
 * The static copy helper turns response streams into byte arrays for the post and upload paths.
 */
package com.dalridor.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.dorvonix.util.P;
import com.dalridor.network.manager.HttpBaseManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络操作接口
 * 
 * 
 */
public abstract class NetWorkIF {

	/**
	 * Context passed in by the creator (NM passes its own); the methods here use the constructor
	 * argument rather than this field.
	 */
	public Context con;

	
	/**
	 * The field's = null initializer runs before this body, so the assignment here is the one that
	 * stays; initImageLoader then configures that same singleton, so every NetWorkIF created
	 * repeats the init call.
	 */
	public NetWorkIF(Context con) {
		this.con = con;
		imageLoader=ImageLoader.getInstance();
		initImageLoader(con);
	}
	

	private ImageLoader imageLoader = null;

	// ====================================Json请求===================================
	/**
	 * 请求Json
	 * @param url 网址
	 * @param cacheRes 是否加载缓存 true缓存 false非缓存
	 */
	public abstract void requestJson(String url,OnSucNetCallback<JSONObject> callback,boolean cacheRes) ;

	/**
	 * 初始化UIL图片加载器
	 * @param con
	 */
	private void initImageLoader(Context con){
		// A failure while building or applying the configuration is only printed, so construction
		// still finishes and later image calls depend on whatever state the loader is in.
		try {
			// Three loader threads at priority 3, one cached size per image in memory, disk file
			// names from an MD5 of the URL (imgIsexist relies on this), and LIFO order so the
			// newest request is served first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					con).threadPriority(3)
					.threadPoolSize(3)//数量
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator()) // DiskCache的名字生成器
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.imageDecoder(null)
					.build();
			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public  void getImageWithVolley(ImageView imageView,String url,int defaultImage){
		 
	}
	
	public void getImage(ImageView imageView,String url,int defaultImage){
		// Uses the cached options for this id, which are IN_SAMPLE_POWER_OF_2-scaled and memory-cached.
		imageLoader.displayImage(url,imageView,DisplayImageOptionsUnits.getIns().displayImageOptions(defaultImage));
	}

	/**
	 * 获取小图
	 * @param imageView
	 * @param url
	 * @param defaultImage
	 */
	public void getImageSmall(ImageView imageView,String url,int defaultImage){
		// Options are rebuilt on every call here with IN_SAMPLE_INT scaling and no memory cache,
		// and they replace the shared cached object, so a following getImage call for the same id
		// builds its own again.
		imageLoader.displayImage(url,imageView,DisplayImageOptionsUnits.getIns().displayImageOptionsSmall(defaultImage));
	}
	
	public void getImageSmall(ImageView imageView,String url,int defaultImage,ImageScaleType scaleType){
		// Same as above, except that the caller picks the scale type; memory caching stays off.
		imageLoader.displayImage(url,imageView,DisplayImageOptionsUnits.getIns().displayImageOptionsSmall(defaultImage,scaleType));
	}
	

	public void displayImage(String uri, ImageView imageView, int defaultImage, ImageLoadingListener loadlistener,
			ImageLoadingProgressListener progressListener){
		// The view is wrapped in ImageViewAware so both listeners can be passed; the options are
		// the same memory-cached IN_SAMPLE_POWER_OF_2 set that getImage uses.
		imageLoader.displayImage(uri, new ImageViewAware(imageView), DisplayImageOptionsUnits.getIns().displayImageOptions(defaultImage),loadlistener, progressListener);
	}

	/**
	 * 用EXACTLY缩放方式显示图片
	 * @param uri
	 * @param imageView
	 * @param defaultImage
	 * @param loadlistener
	 * @param progressListener
	 */
	public void displayImageSctype(String uri, ImageView imageView, int defaultImage, ImageLoadingListener loadlistener,
								 ImageLoadingProgressListener progressListener){
		// EXACTLY scaling with no memory cache; because this shares the one cached options slot,
		// alternating with displayImage rebuilds the object each time.
		imageLoader.displayImage(uri, new ImageViewAware(imageView), DisplayImageOptionsUnits.getIns().displayImageOptionsEXACTLY(defaultImage),loadlistener, progressListener);
	}
	public void loadImage(String uri, ImageSize targetImageSize,int defaultImage,ImageLoadingListener listener,ImageLoadingProgressListener progressListener){
		// Decodes toward targetImageSize without a view, so the bitmap arrives only through
		// listener.
		imageLoader.loadImage(uri, targetImageSize, DisplayImageOptionsUnits.getIns().displayImageOptions(defaultImage), listener, progressListener);
	}
	public ImageLoader getImageLoader(){
		return imageLoader;
	}
	/**
	 * 获取磁盘存储路径
	 * @return
	 */
	public File getDiskCache(){
		// Directory of the loader's disk cache; imgIsexist builds its paths under this same
		// directory.
		return imageLoader.getDiskCache().getDirectory();
	}
	public Bitmap getBitmapSync(String url){
		// Blocks the calling thread until decoding ends, using the loader's default options since
		// none are passed here.
		return imageLoader.loadImageSync(url);
	}
	public void getBitmapAsy(String url,ImageLoadingListener listener){
		 // Asynchronous counterpart: the bitmap or the failure comes back through listener.
		 imageLoader.loadImage(url,listener);
	}
	
	public void cancelDisplayTask(ImageView img){
		// Cancels the pending display task bound to img, if there is one.
		imageLoader.cancelDisplayTask(img);
	}
	
	public void imgloadPause(){
		// New load-and-display tasks wait after this until imgloadResume is called, so every pause
		// needs a matching resume.
		imageLoader.pause();
	}
	
	public void imgloadResume(){
		imageLoader.resume();
	}
	public boolean imgIsexist(String imgurl){
		try {
			// Goes through the NM instance rather than this object's loader, so NM.newInstance
			// must have run; otherwise the NullPointerException is swallowed below and the answer
			// is false.
			String path=NM.getInstance().getNwif().getImageLoader().getDiskCache().getDirectory().getPath();
			Md5FileNameGenerator md5path=new Md5FileNameGenerator();
			// The file name must match the Md5FileNameGenerator set in initImageLoader, or a
			// cached image would be reported as missing.
			path+="/"+md5path.generate(imgurl);
			File f=new File(path);
			return f.exists();
		} catch (Exception e) {
		}
		// Reached only when the path lookup throws; a missing file returns false from the try
		// instead.
		return false;
	}

	// ====================================xutils HttpUtils 上传文件===================================
	public void UploadFile_(String filePath, int uid, String phonenum,
			RequestCallBack<String> callbacklistener) {

		try {
			// A null or empty path does nothing, and the callback is never invoked.
			if (null != filePath && filePath.length() > 0) {
				// uid and phonenum are appended to the query as they are, without URL encoding.
				String uploadHost = "http://upload.example:8080/markertCorade/api/picUpload?&id=" + uid + "&mobile="
						+ phonenum;
				RequestParams params = new RequestParams();
				params.addBodyParameter("Content-Disposition",
						"form-data; name=value;filename=file.jpg\"\r\n");
				File file = new File(filePath);
				// The file goes in as a multipart part named file; the Content-Disposition entry
				// above is sent as an ordinary string form field with that name.
				params.addBodyParameter("file", file);
				P.debuge(NetWorkIF.class.getSimpleName(),
						"upload file =" + file.getAbsolutePath());
				HttpUtils http = new HttpUtils();
				// send returns at once and the outcome reaches callbacklistener asynchronously;
				// exceptions thrown before this point are only printed.
				http.send(HttpRequest.HttpMethod.POST, uploadHost, params,
						callbacklistener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts content as a raw octet-stream body and returns the whole response body, or null if any
	 * step fails; the connection is disconnected in every case.
	 */
	private static byte[] execPost_cache(String host, byte[] content) {
		byte[] result = null;
		HttpURLConnection connection = null;

		try {
			URL url = new URL(host);
			P.debug("Host=" + host);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/octet-stream");
			connection.setRequestProperty("Charset", "utf-8");
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("User-Agent", "android_2.0");
			// Because Accept-Encoding is set by hand, HttpURLConnection on Android does not unzip
			// the reply, so result holds the bytes exactly as the server sent them.
			connection.setRequestProperty("Accept-Encoding",
					"x-gzip, gzip, deflate");
			DataOutputStream dop = new DataOutputStream(
					connection.getOutputStream());
			dop.write(content);
			P.debug("send data sucess " + content.length);
			dop.flush();
			// The body must be written and closed before getInputStream, which completes the
			// request and waits for the reply.
			dop.close();
			result = copy(connection.getInputStream());
			String s = new String(result, "UTF-8");
			P.debug("Result=" + s);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return result;
	}

	/**
	 * One-shot AsyncTask: onPreExecute, onProgressUpdate and onPostExecute or onCancelled run on
	 * the UI thread and relay to UploadFileCallback, while doInBackground does the network work.
	 */
	private class UploadFileTask extends AsyncTask<String, Integer, String> {
		/**
		 * params:上传请求的参数
		 * callback根据业务处理返回
		 */
		String filePath;
		Map<String, String> mapparams;
		UploadFileCallback callback;
		/**
		 * Byte count taken from available() before the copy starts; it is also sent as the last
		 * progress value.
		 */
		int totalfilesize;
		/**
		 * Set by doInBackground on any exception and read in onPostExecute; AsyncTask makes the
		 * background write visible to that UI-thread callback.
		 */
		Exception fail;
		public UploadFileTask(String filePath, Map<String, String> params,
				UploadFileCallback callback) {
			this.filePath = filePath;
			mapparams = params;
			this.callback = callback;

		}

		@Override
		protected void onPreExecute() {
			callback.onStart();
		}

		@Override
		protected String doInBackground(String... params) {

			// Multipart pieces: each line ends in CRLF, the part opens with two hyphens plus the
			// boundary, and the body closes with the boundary between two pairs of hyphens.
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			String fileName = "file.jpg";

			String result = "";
			try {
				// The query string comes from HttpBaseManager.getSubUrl over mapparams and is
				// appended after the question mark.
				String subparams = HttpBaseManager.getSubUrl(mapparams);
				URL url = new URL("http://upload.example:8080/markertCorade/api/picUpload?" + subparams);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();

				P.debuge("Upload file",
						"upload url==" + url);
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				// 1000 * 30 = 30 000 ms, for connecting only; no read timeout is set.
				con.setConnectTimeout(1000 * 30);
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				DataOutputStream ds = new DataOutputStream(
						con.getOutputStream());
				// Part header, blank line, file bytes, CRLF, then the closing delimiter: the
				// server needs this order to find where the single file part ends.
				ds.writeBytes(twoHyphens + boundary + end);
				ds.writeBytes("Content-Disposition: form-data; "
						+ "name=\"file\";filename=\"" + fileName + "\"" + end);
				ds.writeBytes(end);

				FileInputStream fStream = new FileInputStream(filePath);
				totalfilesize=fStream.available();

				int bufferSize = 100;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				int already = 0;// 已上传字节数
				P.debuge("Upload file",
						"upload start==" + filePath);
				// Copies in 100-byte chunks, reporting the count sent before each chunk; for
				// example, a 250-byte file reports 0, 100, 200, then 250 from the final call
				// below.
				while ((length = fStream.read(buffer)) != -1) {

					ds.write(buffer, 0, length);
					publishProgress(already);
					already += length;

				}
				ds.writeBytes(end);
				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
				fStream.close();
				ds.close();
				// The response is read only after ds is closed, since getInputStream completes the
				// request.
				InputStream is = con.getInputStream();
				 byte[] resultbyte=NetWorkIF.copy(is);
				 result=new String(resultbyte,"UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
				// onFail runs on the UI thread in onPostExecute, then onFinish with result "".
				fail = e;
			}
			P.debuge("Upload file",
					"upload back==" + result);
			// Runs after both success and failure, so progress ends at totalfilesize either way.
			publishProgress(totalfilesize);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

			// progresses[0] is the single value that each publishProgress call passes.
			callback.onProssing(totalfilesize, progresses[0]);

		}

		@Override
		protected void onPostExecute(String result) {
			// On failure onFail comes first, then onFinish with whatever result holds, which stays
			// the empty string when the error hit before the reply was read.
			if (fail != null)
				callback.onFail(fail);
			callback.onFinish(result);
		}

		@Override
		protected void onCancelled() {
			// AsyncTask calls this instead of onPostExecute once the task is cancelled, so
			// onFinish is then skipped.
			callback.onCancel();
		}

	}

	/**
	 * 通过异步任务上传文件
	 * @param filePath
	 * @param params
	 * @param callback
	 */
	public void upLoadFile(String filePath, Map<String, String> params,
			UploadFileCallback callback) {
		// A new task is made on each call because an AsyncTask instance can be executed only once.
		UploadFileTask upload = new UploadFileTask(filePath, params, callback);
		upload.execute("exec start");

	}

	/**
	 * Reads to the end of the stream in 1 KB chunks and leaves the stream open for the caller; for
	 * example, 2500 bytes arrive as reads of up to 1024, 1024 and 452.
	 */
	public static byte[] copy(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] bts = new byte[1024];
		int len = 0;
		while ((len = in.read(bts)) != -1) {
			bout.write(bts, 0, len);
		}
		return bout.toByteArray();
	}

	// ==========================HttpURLConnection 上传文件===================================
	public void UploadFile(String uploadFile, int uid,
			String phonenum, RequestCallBack<String> callbacklistener) {

		// Runs on a plain thread. The response is logged and handed to the callback on the main thread.
		new Thread() {

			@Override
			public void run() {

				// Same multipart layout as UploadFileTask, but with 8192-byte chunks, no progress
				// reports and no connect timeout.
				try {
					String end = "\r\n";
					String twoHyphens = "--";
					String boundary = "*****";
					String fileName = "justdoit.jpg";
					URL url = new URL(
							"http://upload.example:8080/markertCorade/api/picUpload?&id="
									+ uid
									+ "&mobile="
									+ phonenum);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					/* 設定傳送的method=POST */
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					/* setRequestProperty */
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);
					/* 設定DataOutputStream */
					DataOutputStream ds = new DataOutputStream(
							con.getOutputStream());
					ds.writeBytes(twoHyphens + boundary + end);
					ds.writeBytes("Content-Disposition: form-data; "
							+ "name=\"file\";filename=\"" + fileName + "\""
							+ end);
					ds.writeBytes(end);
					/* 取得檔案的FileInputStream */
					FileInputStream fStream = new FileInputStream(uploadFile);
					/* 設定每次寫入8192bytes */
					int bufferSize = 8192;
					byte[] buffer = new byte[bufferSize];
					int length = -1;
					/* 從檔案讀取資料到緩衝區 */
					while ((length = fStream.read(buffer)) != -1) {
						/* 將資料寫入DataOutputStream中 */
						ds.write(buffer, 0, length);
					}
					ds.writeBytes(end);
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
					/* close streams */
					fStream.close();
					ds.close();
					/* 取得Response內容 */
					InputStream is = con.getInputStream();
					int ch;
					StringBuffer b = new StringBuffer();
					// Each byte becomes one char, so the text matches the bytes only for
					// single-byte characters.
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
					P.debuge("aaa", b.toString());
					final ResponseInfo<String> info = new ResponseInfo<String>(b.toString());
					// Success and failure are both posted to the main looper, so the xUtils
					// callback runs on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							callbacklistener.onSuccess(info);
						}
					});

				} catch (final Exception e) {
					e.printStackTrace();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							// The caught exception is wrapped in HttpException, and its text is
							// passed as the message.
							callbacklistener.onFailure(new HttpException(e), e.toString());
						}
					});
				}
			}

		}.start();

	}
	// ==========================END===================================

	


	// ================================图片缓存清理===============================

	public void clearImageDiscCache() {
		// Deletes the files in the loader's disk cache, after which imgIsexist reports false for
		// earlier URLs.
		imageLoader.clearDiskCache();
	}


	/**
	 * Drops decoded bitmaps from memory only; the disk files stay.
	 */
	public void clearImaegMemoryCache(){
		imageLoader.clearMemoryCache();
	}
	/**
	 * Subclasses clear their own HTTP response cache; the image caches above are separate.
	 */
	public abstract void clearHttpCache();



	// ================================对外通用===============================
	public abstract void requestBytes(String url, OnSucNetCallback<byte[]> callback,
			boolean cacheRes);
	/**
	 * Implemented by subclasses such as NetWorkVolley, which decide what cacheRes and encrypted
	 * mean.
	 */
	public abstract void requestString(String url, OnSucNetCallback<String> callback,
			boolean cacheRes,boolean encrypted);

	public abstract void requestString(String url, Map body,
			OnSucNetCallback<String> callback, boolean cacheRes);

	public abstract byte[] getBytesWithIns(InputStream ins) throws IOException;
}
