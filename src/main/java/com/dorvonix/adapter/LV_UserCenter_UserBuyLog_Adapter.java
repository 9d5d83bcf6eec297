/*
 * Lists a user's purchase records in three row layouts chosen by getItemViewType: a round still
 * selling, a sold-out round whose draw time is still ahead of the server time, and a round already
 * drawn. getView inflates the layout for the type, fills the shared name and image, then the
 * fields for that type. On selling rows that belong to the current user, a tap on tv_show_codes
 * stores the tapped view in anchor and starts a GetCrowdCodeManager request. codesHandler then
 * hides the progress indicator and shows the returned codes in a GVPopDialog placed at anchor, or
 * shows a toast on failure.
 */
package com.dorvonix.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorvonix.base.MyApplication;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.CrowdRomodCodeListMode;
import com.dorvonix.mode.UserBuyLogMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.T;
import com.dorvonix.util.TimeUtil;
import com.dorvonix.widget.MyProgressBar;
import com.ui.dialog.GVPopDialog;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetCrowdCodeManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LV_UserCenter_UserBuyLog_Adapter extends BaseAdapter{

    /**
     * Type values must stay within 0 to ITEM_TYPE_COUNT - 1, as ListView requires of
     * getItemViewType.
     */
    private static final int ITEM_TYPE_REDAY = 0;
    private static final int ITEM_TYPE_FINISH = 1;
    private static final int ITEM_TYPE_ING = 2;

    /**
     * Must equal the number of distinct types, which is three.
     */
    private static final int ITEM_TYPE_COUNT = 3;

    private String userid;
    

    List<UserBuyLogMode> list = new ArrayList<UserBuyLogMode>();
    TitleActivity con;
    public LV_UserCenter_UserBuyLog_Adapter(TitleActivity con, List<UserBuyLogMode> list){
	this.con = con;
	this.list = list;
	// The current user is read once here, and getView compares against this value for every row
	// afterward.
	this.user = MyApplication.curApp().getCurUser();
    }
    
    
    
    public String getUserid() {
        return userid;
    }



    public void setUserid(String userid) {
        this.userid = userid;
    }



    @Override
    public int getCount() {
	return list.size();
    }

    @Override
    public UserBuyLogMode getItem(int position) {
	return list.get(position);
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public int getItemViewType(int position) {
	// Rows default to in progress. A row is REDAY only when saleSum equals needSum and the
	// converted winnerDate is later than serviceDate, otherwise FINISH. For example, with saleSum
	// 100 and needSum 100, a positive difference gives REDAY and zero or less gives FINISH. With
	// saleSum 80, the row is in progress whatever the times are. A null mode also stays in
	// progress.
	int type = ITEM_TYPE_ING;
	UserBuyLogMode mode = getItem(position);
	if(null != mode){
	    long windrawtime = TimeUtil.conStringtimeToLong(mode.winnerDate);
	    long servicetime = mode.serviceDate;
	    long substime = windrawtime - servicetime;
	    if(mode.saleSum.intValue() == mode.needSum){
		if(substime > 0){
		    //揭晓中
		    type = ITEM_TYPE_REDAY;
		}else{
		    //已揭晓
		    type = ITEM_TYPE_FINISH;
		}
	    }
	}
	return type;
    }
    
    @Override
    public int getViewTypeCount() {
    
	// Three separate recycle pools mean the convertView handed to getView always came from a row
	// of the same type, so its ViewHolder has the fields that type uses.
	return ITEM_TYPE_COUNT;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	final UserBuyLogMode mode = list.get(position);
	// Uses the same type ListView used to choose convertView, so the inflated layout and the
	// recycled tag agree.
	int type = getItemViewType(position);
	ViewHolder holder = null;
	if(convertView == null){
	    holder = new ViewHolder();
	    
	    if(ITEM_TYPE_FINISH == type){
		//已经揭晓
		convertView = View.inflate(con, R.layout.item_lv_userbuylog_finish, null);
		holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
		holder.tv_needSum = (TextView) convertView.findViewById(R.id.tv_needSum);
		holder.tv_join_count = (TextView) convertView.findViewById(R.id.tv_join_count);
		holder.tv_person_name = (TextView) convertView.findViewById(R.id.tv_person_name);
		holder.tv_member_join_count = (TextView) convertView.findViewById(R.id.tv_member_join_count);
		holder.tv_recently_time = (TextView) convertView.findViewById(R.id.tv_recently_time);
		holder.tv_win_number = (TextView) convertView.findViewById(R.id.tv_win_number);
	    }else if(ITEM_TYPE_REDAY == type){
		//正在揭晓中
		convertView = View.inflate(con, R.layout.item_lv_userbuylog_reday, null);
		holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
		holder.tv_needSum  = (TextView) convertView.findViewById(R.id.tv_needSum);
		holder.tv_join_count = (TextView) convertView.findViewById(R.id.tv_join_count);
	    }else if(ITEM_TYPE_ING == type){
		//进行中
		convertView = View.inflate(con, R.layout.item_lv_userbuylog_ing, null);
		holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
		holder.tv_join_count = (TextView) convertView.findViewById(R.id.tv_join_count);
		holder.progressBar1 = (MyProgressBar) convertView.findViewById(R.id.progressBar1);
		holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
		holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
		holder.tv_show_codes = (TextView) convertView.findViewById(R.id.tv_show_codes);
	    }
	    convertView.setTag(holder);
	}else{
	    holder = (ViewHolder) convertView.getTag();
	}
	
	//设置数据
	//1,名称
	T.prossTitle(holder.tx_name, mode.salePeriods, mode.itemName);
	//2,图片
	String imageUrl = T.getPicUrl(mode.itemFilePath);
	// In the else branch, the pending load on this recycled view is cancelled first, so an earlier
	// item's image cannot arrive and replace the default.
	if(imageUrl != null){
	    NM.getInstance().getNwif().getImage(holder.iv_image, imageUrl,R.drawable.default_product);
	}else{
	    NM.getInstance().getNwif().cancelDisplayTask(holder.iv_image);
	    holder.iv_image.setImageResource(R.drawable.default_product);
	}
	
	//3,总需要
		//参与次数
	if(ITEM_TYPE_FINISH == type){
	    holder.tv_needSum.setText("总需要:"+mode.needSum);
	    holder.tv_join_count.setText("本期参与:"+mode.buyNum);
	    holder.tv_person_name.setText("中奖人:"+mode.nickName);
	    holder.tv_member_join_count.setText("本期参与:"+mode.winnerBuySum);
	    holder.tv_recently_time.setText("揭晓时间:"+mode.winnerDate);
	    T.prossMiddleDiffentColor(holder.tv_win_number, "中奖号码:", mode.winnerCode+"", " ");
	}else if(ITEM_TYPE_REDAY == type){
	    holder.tv_needSum.setText("总需要:"+mode.needSum);
	    holder.tv_join_count.setText("本期参与:"+mode.buyNum);
	}else if(ITEM_TYPE_ING == type){
	    //设置进度条
	    float sub = ((float)mode.saleSum.intValue() / (float)mode.needSum) * 100;
	    // Float division avoids integer truncation. For example, saleSum 30 and needSum 120 give
	    // 25.0, so the bar is set to 25.
	    holder.progressBar1.setProgress((int)(sub));
	    //设置title
	    holder.tv_total.setText("总需要:"+mode.needSum);
	    // The remaining count is needSum minus saleSum, which gives 90 for the numbers above.
	    T.prossMiddleDiffentColor(holder.tv_sub, "剩余", (mode.needSum - mode.saleSum.intValue())+"", "人");
	    holder.tv_join_count.setText("本期参与:"+mode.buyNum);
	    // Only the owner of the record gets the view-codes button. Other rows set it to GONE,
	    // which also hides a button left visible on a recycled row.
	    if(user != null && user.id.equals(mode.memberID)){
		//自己，显示查看号码
		holder.tv_show_codes.setVisibility(View.VISIBLE);
		// The listener is set again on each bind, so it captures this row's mode and not one from
		// the row the view last showed.
		holder.tv_show_codes.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
			// The tapped view is stored before the request so that codesHandler can place the
			// dialog there. Because it is one shared field, a later tap before the reply moves the
			// anchor.
			anchor = v;
			getCodesAction(mode);
		    }
		});
	    }else{
		//不显示查看号码
		holder.tv_show_codes.setVisibility(View.GONE);
	    }
	}
	return convertView;
    }
    
    static class ViewHolder{
	//公用显示区域
        public ImageView iv_image;
        public TextView tx_name;
	public TextView tv_needSum;
	public TextView tv_join_count;
	
	//中奖区域
	public TextView tv_person_name;//中奖人
	public TextView tv_member_join_count;//中奖用户参与次数
	public TextView tv_recently_time;//最近揭晓时间
	public TextView tv_win_number;//中奖号码
	
	//进行中区域
	public MyProgressBar progressBar1;
	public TextView tv_total;
	public TextView tv_sub;
	public TextView tv_show_codes;//查看号码
	
    }
    
    
    /**
     * Sends itemCrowdID and memberID from the record, then shows progress. If building or sending
     * throws, the exception is printed and the progress indicator is never shown.
     */
    private void getCodesAction(UserBuyLogMode logmode){
	try {
	    Map body = new HashMap();
	    body.put("itemCrowdID", logmode.itemCrowdID);
	    body.put("memberID", logmode.memberID);
	    GetCrowdCodeManager manager = new GetCrowdCodeManager(codesHandler, body, null, true);
	    manager.get();
	    con.showProgress("", true, 30000);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
    
    /**
     * Progress is hidden before any branch, so it clears on success, on failure and on any other
     * message code. A NET_COME reply with flag set lists its codes in a popup, a NET_COME reply
     * without the flag toasts its msg, and NET_FAIL toasts the VolleyError text.
     */
    Handler codesHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    con.hideProgress();
	    if(msg.what == HttpBaseManager.NET_COME){
		CrowdRomodCodeListMode mode = (CrowdRomodCodeListMode) msg.obj;
		if(mode.flag){
		    GVPopDialog dialog = new GVPopDialog(con);
		    dialog.addMenuname(mode.list);
		    dialog.showMiddle(anchor);
		}else{
		    XToast.getInstance().ShowToastFail(mode.msg);
		}
	    }else if(msg.what == HttpBaseManager.NET_FAIL){
		VolleyError ve = (VolleyError) msg.obj;
		XToast.getInstance().ShowToastFail("网络异常:"+ve.toString());
	    }
	}
	
    };
    
    /**
     * Set once by the constructor and used in getView to decide who sees the codes button.
     */
    UserMode user;
    /**
     * The last tapped codes button, written in onClick and read in codesHandler.
     */
    View anchor;
}
