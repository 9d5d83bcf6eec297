/*
 * Requests the initial data, with the params appended to the URL as a query string, and reports to
 * a Handler. onSuc parses the header into a BaseMode and walks provList, logging each province's
 * name and id. For the province whose name equals the fixed literal, it also logs every city's id
 * and name. None of the province or city data is stored in the mode, so receivers of NET_COME see
 * header fields only. NET_COME is sent whatever happened during parsing, and OnFail forwards the
 * VolleyError as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Environment;
import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

/**初始化，获取省市信息**/
public class GetInitManager extends HttpBaseManager implements OnSucNetCallback<String>{
	public static final String TAG = "GetInitManager";

	public GetInitManager(Handler handler, Map body,Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://api.shop.example:8080/markertCorade/api/appInit?"+getSubUrl(params);
	}

	private void writeTest(String content,String filename) {  
        try {  
            if (Environment.getExternalStorageState().equals(  
                    Environment.MEDIA_MOUNTED)) {  
                File sdCardDir = Environment.getExternalStorageDirectory(); // 获取SDCard目录  
                File targetFile = new File(  
                        sdCardDir.getCanonicalPath() + "/"+filename);  
                // 以指定文件创建 RandomAccessFile对象  
                RandomAccessFile raf = new RandomAccessFile(targetFile, "rw");  
                // 将文件记录指针移动到最后  
                raf.seek(targetFile.length());  
                // 输出文件内容  
                raf.write(content.getBytes());  
                // 关闭RandomAccessFile  
                raf.close();  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
	@Override
	public void onSuc(String t) {
		BaseMode mode = new BaseMode();
		try {
			// Logs the response length in bytes of the platform default charset, not its content.
			P.debug(TAG,""+t.getBytes().length);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			JSONArray provList = root.getJSONArray("provList");
			// Any province or city missing name, id or cityList throws a JSONException that ends
			// both loops. The catch swallows it, and NET_COME still follows.
			for(int i=0;i<provList.length();i++){
				JSONObject pr = provList.getJSONObject(i);
				pr.getString("id");
				String provName = pr.getString("name");
				P.debug(pr.getString("name")+"=="+pr.getString("id"));
				// Only the province with this exact name has its cityList walked; all others are
				// just logged.
				if(provName.equals("四川省")){
					JSONArray cityList = pr.getJSONArray("cityList");
					for(int j=0;j<cityList.length();j++){
						JSONObject city = cityList.getJSONObject(j);
						String cityId = city.getString("id");
						String cityName = city.getString("name");
						P.debug("    "+cityId+"=="+cityName);
					}
						
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(HttpBaseManager.NET_COME, mode);
	}

	@Override
	public void OnFail(VolleyError ve) {
		sendMessage(HttpBaseManager.NET_FAIL, ve);
	}

	@Override
	public void reTry() {
		NM.getInstance().getNwif().requestString(url, m_body, this,iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, m_body, this,iscache);
	}
	@Override
	public void get(Handler handlercallback) {
		// A null argument keeps the Handler already set, so get(null) sends the same request as
		// get().
		if(handlercallback!=null)
			super.setHandler(handlercallback);
		NM.getInstance().getNwif().requestString(url, m_body, this,iscache);
		P.debug(""+url);
	}
}
