/*
 * Lists past draw results for a product: period number, reveal time, winner avatar, nickname,
 * region, how many times the winner joined, and the winning code. Each row binds one
 * Recently_Product_Detail_Mode. Text fields are built by putting fixed labels in front of model
 * values. The avatar loads through NM's image interface, with a default head image as the
 * fallback.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonix.mode.Recently_Product_Detail_Mode;
import com.dorvonix.util.T;
import com.dorvonix.widget.CircleImageView;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class LV_ProductInfo_Recently_Adapter extends BaseAdapter {
	

	
	List<Recently_Product_Detail_Mode> list = new ArrayList<Recently_Product_Detail_Mode>();
	Context con;
	
	
	public LV_ProductInfo_Recently_Adapter(Context con, List<Recently_Product_Detail_Mode> list) {
		super();
		this.con = con;
		this.list = list;
	}


	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Recently_Product_Detail_Mode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Recently_Product_Detail_Mode mode = list.get(position);
		
		ViewHolder viewholder=null;
		if(convertView==null){
			viewholder=new ViewHolder();
			convertView=View.inflate(con, R.layout.item_lv_productinfo_recently, null);
			viewholder.tv_piecenum=(TextView)convertView.findViewById(R.id.tv_piecenum);
			viewholder.tv_recently_time=(TextView)convertView.findViewById(R.id.tv_recently_time);
			viewholder.civ_head=(CircleImageView)convertView.findViewById(R.id.civ_head);
			
			viewholder.tv_person_name=(TextView)convertView.findViewById(R.id.tv_person_name);
			viewholder.tv_address=(TextView)convertView.findViewById(R.id.tv_address);
			viewholder.tv_join_count=(TextView)convertView.findViewById(R.id.tv_join_count);
			viewholder.tv_number =(TextView)convertView.findViewById(R.id.tv_number);
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		// The period number is wrapped in a label on both sides, so salePeriods 12 gives "第12期".
		viewholder.tv_piecenum.setText("第"+mode.salePeriods+"期");
		
		viewholder.tv_recently_time.setText("(揭晓时间:"+mode.winnerDate+")");
		String headurl = T.getPicUrl(mode.avatars);
		// The avatar is requested only when a URL comes back; otherwise the row shows the default.
		if(headurl != null ){
			
		NM.getInstance().getNwif().getImage(viewholder.civ_head,headurl,R.drawable.default_head);
		
		}else{
			NM.getInstance().getNwif().cancelDisplayTask(viewholder.civ_head);
			viewholder.civ_head.setImageResource(R.drawable.default_head);
		}
		// The nickname passes through T.getNickName before its label is added.
		viewholder.tv_person_name.setText("中奖人:"+T.getNickName(mode.nickName));
		viewholder.tv_address.setText("用户地区:"+mode.pcdtName);
		viewholder.tv_join_count.setText("参与次数:"+mode.itemBuySum);
		// winnerCode is shown without a label. The "" prefix turns a number or null into text.
		viewholder.tv_number.setText(""+mode.winnerCode);
		
		
		
		return convertView;
	}
	
	
	/**
	 * Caches the seven looked-up views per row so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		
		public TextView tv_piecenum;
		public TextView tv_recently_time;
		public CircleImageView civ_head;
		
		public TextView tv_person_name;
		public TextView tv_address;
		public TextView tv_join_count;
		public TextView tv_number;
		
		
		
		
	}
	
	

}
