/*
 * Shared base for the request managers: it holds the endpoint paths, the target url, the body, the
 * cache flag and the Handler that receives results. Subclasses build url in their constructor,
 * send it from get or reTry, and report back through sendMessage with NET_COME or NET_FAIL as the
 * message's what. getSubUrl turns a parameter map plus device details into a query string that is
 * appended to a path ending in '?'. parseHead copies the common reply header into any BaseMode.
 */
package com.dalridor.network.manager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.TimeUtil;
import com.dalridor.network.OnSucNetCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class HttpBaseManager {
	
	/**
	 * Message codes posted to the handler: NET_COME carries the parsed mode object in obj, and
	 * NET_FAIL carries the VolleyError.
	 */
	public static final int NET_COME = 9100;
	public static final int NET_FAIL = 9404;

	/**
	 * Every path below is relative to this, and most end with '?' so that getSubUrl output can
	 * follow directly.
	 */
	public static final String BaseUrl = "http://shop.example:8080";
	
/**   
* 登陆
 * @Fields login : 
 */
public static final String login="/markertCorade/api/login?";
/**   
* 注册
 * @Fields register : 
 */
public static final String register="/markertCorade/api/register?";
/**   
 * 获取验证码
 * @Fields getRegistSmsCode : 
 */
public static final String getRegistSmsCode="/markertCorade/api/validateCode/phoneNumber?";
/**   
 * 校验验证码
 * @Fields checkMember : 
 */
public static final String checkMember="/markertCorade/api/checkMember/phoneNumber?";



/**
 * 众筹商品列表
 */
public static final String itemCoradeList="/markertCorade/api/itemCoradeList?";

/**
 * 会员参与的抽奖代码的众筹包
 */
 public static final String lottery_itemCoradeList="/markertCorade/api/lottery/itemCoradeList?";
 

/**   
 * @Fields itemDetail : 获取众筹项目详情列表API
 */
public static final String itemDetail="/markertCorade/api/itemDetail?";
/**
 * 商品详情
 */
public static final String ProductDetailUrl="/markertCorade/api/itemDetail/";
/**   
 * @Fields getCrowdCodeList : 众筹项目参与的烤码列表
 */
public static final String getCrowdCodeList="/markertCorade/api/itemCrowdCodeList?";
/**   
 * @Fields appraiseList : 会员商品评价列表
 */
public static final String appraiseList="/markertCorade/api/appraiseList?";

/**   
 * @Fields advertisment : 首页广告轮播列表
 */
public static final String advertisment="/markertCorade/api/index/advertisment?";

/**   
 * @Fields getInitConfig : 初始化列表
 */
public static final String getInitConfig="/markertCorade/api/appInit?";

/**   
 * @Fields itemBuyLog : 会员购买商品记录列表（分页）
 */
public static final String itemBuyLog="/markertCorade/api/itemBuyLog?";
/**   
 * @Fields memberBuyLog : 会员参与众筹记录列表（分页）
 */
public static final String memberBuyLog="/markertCorade/api/memberBuyLog?";
/**   
 * @Fields getMemberInfo : 会员参与中的制材详情页
 */
public static final String getMemberInfo="/markertCorade/api/getMemberInfo?";

/**   
 * @Fields itemLotteryLog : 众筹商品中奖列表（分页）
 */
public static final String itemLotteryLog="/markertCorade/api/itemLotteryLog?";

/**   
 * @Fields GetRules : 获取规则链接
 */
public static final String GetRules="/markertCorade/api/incentiveRules?";


/**   
 * @Fields getUserinfoWithPhone : 通过手机号获取会员信息  
 */
public static final String getUserinfoWithPhone="/markertCorade/api/getMemberDOByAccount?";

//==========================================================================================
/**   
 * @Fields getAddressList : 会员收货地址列表
 */
public static final String getAddressList="/markertCorade/memberApi/deliveryAddressList?";

/**   
 * @Fields DelAddress : 会员删除收货地址
 */
public static final String DelAddress="/markertCorade/memberApi/delAddress?";

/**   
 * @Fields updateUserInfo : 修改会员信息
 */
public static final String updateUserInfo="/markertCorade/memberApi/updateMember?";

/**   
 * @Fields getAddressInfo : 查看收货信息
 */
public static final String getAddressInfo="/markertCorade/memberApi/queryAddressByID?";

/**   
 * @Fields addAddress : 添加收货地址
 */
public static final String addAddress="/markertCorade/memberApi/insert/saveAddress?";

/**   
 * @Fields UpdateAddress : 修改收货地址
 */
public static final String UpdateAddress="/markertCorade/memberApi/update/saveAddress?";

/**   
 * @Fields BalancePay : 余额支付  
 */
public static final String BalancePay="/markertCorade/memberApi/balance/bugItemCrowd?";

/**   
 * @Fields buyNumCheck : 生成订单
 */
public static final String buyNumCheck="/markertCorade/memberApi/zfb/bugNumCheck?";

/**   
 * @Fields CheckSucess : 支付成功回调
 */
public static final String CheckSucess="/markertCorade/memberApi/zfb/callbackCheck?";


public static final String Agreement="/markertCorade/api/info/userAgreement";

public static final String About="/markertCorade/api/info/aboutMe";

public static final String Help="/markertCorade/api/info/helpCenter";


/* ------------------------------晒单相关-------------------------------------- */
public static final String item_appraiseDetail="/markertCorade/api/item/appraiseDetail?";
public static final String item_appraiseList="/markertCorade/api/item/appraiseList?";
public static final String member_appraiseList="/markertCorade/api/member/appraiseList?";
public static final String SubMitShowOrder="/markertCorade/memberApi/appraiseSave?";

/**   
 * @Fields upLoadFile : 
 */
public static final String upLoadFile=BaseUrl+"/markertCorade/api/picUpload?";
private static final String JavaBaseUrl = "http://shop.example:8080";
	public Handler handler;
	private static final String TAG = "" + HttpBaseManager.class.getName();
	public static final String PIC_START_URL = HttpBaseManager.BaseUrl + "/markertCorade/";
	public String url = "";
	/**
	 * Request body that subclasses pass to requestString; it stays null unless a subclass
	 * constructor sets it, as all three shown ones do.
	 */
	public Map m_body = null;
	/**
	 * Passed unchanged to requestString on every send; the constructor always overwrites this
	 * default.
	 */
	public boolean iscache = true;
	public OnSucNetCallback<?> netcallback = null;	

	/**
	 * params is accepted but not stored; subclasses that need a query string call getSubUrl
	 * themselves.
	 */
	public HttpBaseManager(Handler handler,Map<String,String> params,boolean isca) {
		this.handler = handler;
		iscache = isca;
	}

	/**
	 * Adds the device parameters and builds a query string from the non-empty,
	 * URL-encoded values.
	 * @param params
	 * @return 注意这种拼接不一定保证每个收后一个 不是空的
	 */
	public static String getSubUrl(Map<String, String> params) {
		// The device entries are written into the caller's map, replacing any keys of the same
		// name, and a null map gets a fresh HashMap. Every kept pair is prefixed with '&', so the
		// result starts with '&'; for example, {page=2} gives something like &page=2&width=... .
		// Pair order follows the map's key iteration, which HashMap does not fix.
		if (params == null)
			params = new HashMap<String, String>();

		String subUrl = "";
		params.put("width", "" + MyApplication.curApp().getSW());
		params.put("height", "" + MyApplication.curApp().getSH());
		params.put("version", "" + MyApplication.curApp().getVersion());
		params.put("ua", "" + MyApplication.curApp().getPlatfrom());
		params.put("channel", "" + MyApplication.curApp().getChannel());
		params.put("mac", "" + MyApplication.curApp().getMAC());
		Iterator it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String param = toUTF8(params.get(key));
			// Empty values are dropped rather than sent as key=, and so are null values, which
			// toUTF8 returns unchanged after the encoder throws.
			if (param == null || param.length() == 0) {
				continue;
			}
			subUrl = subUrl + "&" + key + "=" + param;
		}
		return subUrl;
	}

	/**
	 * Percent-encodes a value as UTF-8 form data; for example, "a b&c" becomes "a+b%26c". On any
	 * exception the input is returned as it was, so a null input comes back as null.
	 */
	public static String toUTF8(String con) {
		try {
			con = URLEncoder.encode(con, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return con;
	}
	
	public void sendMessage(int what, Object obj) {
		// Results are dropped without notice while no handler is set.
		if(handler != null){
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}	
	}
	
	public void sendMessage(int what, Object obj, int action) {
		// There is no null check here, so the handler must be set before this overload is called.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = action;
		handler.sendMessage(msg);
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Both overloads send the request; the Handler overload first replaces the stored handler when
	 * the new one is non-null, and otherwise keeps the one from the constructor.
	 */
	public abstract void get();
	public abstract void get(Handler handlercallback);
	
	/**
	 * The opt calls never throw on missing keys, so a reply without them leaves flag false, code 0
	 * and msg empty. serviceDate is read as a string and converted by TimeUtil.
	 */
	public void parseHead(JSONObject root, BaseMode bm) {
		bm.flag = root.optBoolean("flag");
		bm.code = root.optInt("code");
		bm.msg = root.optString("msg");
		String servertime = root.optString("serviceDate");
		bm.serviceDate = TimeUtil.conStringtimeToLong(servertime);
	}
	//重试用到 
	public abstract void reTry();
	
}
