/*
 * Shows buy-log rows for a product: buyer avatar, nickname, region, how many times the buyer
 * joined, and the buy date. Avatars load through NM's image interface into a CircleImageView and
 * fall back to a default head image.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonix.mode.BuyLogMode;
import com.dorvonix.util.T;
import com.dorvonix.widget.CircleImageView;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class LV_Buy_Log_Adapter extends BaseAdapter {
	

	List<BuyLogMode> list = new ArrayList<BuyLogMode>();
	Context con;
	
	
	public LV_Buy_Log_Adapter(Context con, List<BuyLogMode> list) {
		super();
		this.con = con;
		this.list = list;
	}


	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public BuyLogMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final BuyLogMode mode = list.get(position);
		
		ViewHolder viewholder=null;
		if(convertView==null){
			viewholder=new ViewHolder();
			convertView=View.inflate(con, R.layout.item_lv_productinfo_buy_log, null);
			viewholder.civ_head=(CircleImageView)convertView.findViewById(R.id.civ_head);
			viewholder.tv_person_name=(TextView)convertView.findViewById(R.id.tv_person_name);
			viewholder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
			viewholder.tv_join_count=(TextView)convertView.findViewById(R.id.tv_join_count);
			viewholder.tv_join_time=(TextView)convertView.findViewById(R.id.tv_join_time);
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		
		
		String headurl = T.getPicUrl(mode.avatars);
		// The default head is used if either avatars or the URL built from it is null. Otherwise
		// the image loads with the default head as its placeholder.
		if(headurl == null || mode.avatars == null){
			viewholder.civ_head.setImageResource(R.drawable.default_head);
		}else{
			
			NM.getInstance()
			.getNwif()
			.getImage(viewholder.civ_head,headurl, R.drawable.default_head);
		}
		
		
		// The nickname passes through T.getNickName. Region and date are prefixed with "", so a
		// null field prints as "null" instead of throwing.
		viewholder.tv_person_name.setText(T.getNickName(mode.nickName));
		viewholder.tv_address.setText(""+mode.pcdtName);
		// The buy count is wrapped in a fixed label.
		viewholder.tv_join_count.setText("参加了"+mode.buyNum+"次");
		viewholder.tv_join_time.setText(""+mode.buyDate);
		
		
		return convertView;
	}
	
	
	/**
	 * Holds the looked-up views so that a recycled row skips findViewById.
	 */
	static class ViewHolder {
		
		public CircleImageView civ_head;
		public TextView tv_person_name;
		public TextView tv_address;
		public TextView tv_join_count;
		public TextView tv_join_time;
		
	}
	
	

}
