/*
 * Shows a user's past wins in one layout, item_lv_usercenter_winer_history, and caches the child
 * views in a ViewHolder kept as the row's tag. Each bind sets the title from salePeriods and
 * itemName, the product image or a default, the total needed, the buy count, the draw time and the
 * winning code. The constructor's list is kept by reference and read directly by getCount, getItem
 * and getView.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.mode.UserBuyLogMode;
import com.dorvonix.util.T;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class LV_UserCenter_WinerHistory_Adapter extends BaseAdapter{

    
    
    /**
     * Replaced by the constructor argument, and a null argument would make getCount throw.
     */
    List<UserBuyLogMode> list = new ArrayList<UserBuyLogMode>();
    Context con;
    public LV_UserCenter_WinerHistory_Adapter(Context con, List<UserBuyLogMode> list){
	this.con = con;
	this.list = list;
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
	// Every row reports id 0, so ids cannot tell rows apart.
	return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	UserBuyLogMode mode = list.get(position);
	ViewHolder holder = null;
	// A single layout means any recycled convertView already carries a matching ViewHolder.
	if(convertView == null){
	    holder = new ViewHolder();
	    
	    //已经揭晓
	    convertView = View.inflate(con, R.layout.item_lv_usercenter_winer_history, null);
	    holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
	    holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
	    holder.tv_needSum = (TextView) convertView.findViewById(R.id.tv_needSum);
	    holder.tv_join_count = (TextView) convertView.findViewById(R.id.tv_join_count);
	    holder.tv_recently_time = (TextView) convertView.findViewById(R.id.tv_recently_time);
	    holder.tv_win_number = (TextView) convertView.findViewById(R.id.tv_win_number);
	    convertView.setTag(holder);
	}else{
	    holder = (ViewHolder) convertView.getTag();
	}
	
	//设置数据
	//1,名称
	T.prossTitle(holder.tx_name, mode.salePeriods, mode.itemName);
	//2,图片
	String imageUrl = T.getPicUrl(mode.itemFilePath);
	// A null image URL skips the load and shows the default.
	if(imageUrl != null){
	    NM.getInstance().getNwif().getImage(holder.iv_image, imageUrl,R.drawable.default_product);
	}else{
	    // Cancelling first stops a load started for the row this view last showed from replacing
	    // the default image.
	    NM.getInstance().getNwif().cancelDisplayTask(holder.iv_image);
	    holder.iv_image.setImageResource(R.drawable.default_product);
	}
	//3,总需要
		//参与次数
	    holder.tv_needSum.setText("总需要:"+mode.needSum);
	    holder.tv_join_count.setText("本期参与:"+mode.buyNum);
	    holder.tv_recently_time.setText("揭晓时间:"+mode.winnerDate);
	    // The code is turned into text by concatenation, so a null winnerCode would pass the text
	    // "null". It goes to T.prossMiddleDiffentColor between the label and a single trailing
	    // space.
	    T.prossMiddleDiffentColor(holder.tv_win_number, "中奖号码:", mode.winnerCode+"", " ");
	return convertView; 
    }
    
    /**
     * Holds only the drawn-round fields, because this list has no in-progress rows.
     */
    static class ViewHolder{
	//公用显示区域
        public ImageView iv_image;
        public TextView tx_name;
	public TextView tv_needSum;
	public TextView tv_join_count;
	
	public TextView tv_recently_time;//最近揭晓时间
	public TextView tv_win_number;//中奖号码
	
    }
}
