/*
 * Feeds a list of recent draws in two row layouts: a countdown row for draws still pending and a
 * result row with the winner for finished ones. getItemViewType picks the layout for each item
 * from its draw time and type flag, and getView inflates and binds the matching layout. Each
 * pending item carries its own MyCountDownTimer. getView points that timer at the row's countdown
 * text. When the timer finishes, the item is flipped to finished and the list is refreshed, so the
 * row is redrawn with the result layout.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.mode.Recently_Product_Main_Mode;
import com.dorvonix.util.MyCountDownTimer;
import com.dorvonix.util.T;
import com.dorvonix.util.TimeUtil;
import com.dorvonix.widget.CircleImageView;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class LV_Product_Main_Recently_Adapter extends BaseAdapter {
	

	
	List<Recently_Product_Main_Mode> list = new ArrayList<Recently_Product_Main_Mode>();
	Context con;
	
	
	public LV_Product_Main_Recently_Adapter(Context con, List<Recently_Product_Main_Mode> list) {
		super();
		this.con = con;
		this.list = list;
	}


	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Recently_Product_Main_Mode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
    /**
     * These are the values getItemViewType returns. They must stay within 0 to ITEM_TYPE_COUNT-1
     * for ListView's recycling to work.
     */
    public static final int ITEM_TYPE_REDAY = 0;
    public static final int ITEM_TYPE_FINISH = 1;		//已结束
    public static final int ITEM_TYPE_COUNT = 2;		
	@Override
    public int getItemViewType(int position) {
		// An item counts as pending only if it has a product, its winnerDate converts to a time
		// after serviceDate, and its type is -1. For example, a winner time 5000 above the server
		// time with type -1 gives ITEM_TYPE_REDAY. A difference of 0, or type 1, gives
		// ITEM_TYPE_FINISH.
		Recently_Product_Main_Mode mode = getItem(position);
		int type=ITEM_TYPE_FINISH;
		if(mode.product!=null){
			TimeUtil.conStringtimeToLong(mode.product.startDate);
			long winertime = TimeUtil.conStringtimeToLong(mode.product.winnerDate);
			long servertime = mode.serviceDate;
			if(winertime-servertime>0&&mode.type==-1){
				type=ITEM_TYPE_REDAY;
			}
		}
 
        return type;
    }
	
	
	@Override
    public int getViewTypeCount() {
        // Two types let ListView keep separate recycle pools. As a result, convertView always
        // comes from a row of the same layout, and its holder has the fields that layout filled.
        return ITEM_TYPE_COUNT;
    }
	

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Recently_Product_Main_Mode mode = list.get(position);
		
		int type = getItemViewType(position);
		
		ViewHolder viewholder=null;
		if(convertView==null){
			viewholder=new ViewHolder();
			// Only the fields of the chosen layout are looked up. The fields that belong to the
			// other layout stay null in this holder.
			if(ITEM_TYPE_FINISH==type){
				convertView=View.inflate(con, R.layout.item_lv_product_recently_finish, null);
				viewholder.iv_image=(ImageView)convertView.findViewById(R.id.iv_image);
				viewholder.tx_name=(TextView)convertView.findViewById(R.id.tx_name);
				viewholder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
				viewholder.civ_head=(CircleImageView)convertView.findViewById(R.id.civ_head);
				viewholder.tv_person_name=(TextView)convertView.findViewById(R.id.tv_person_name);
				viewholder.tv_join_count=(TextView)convertView.findViewById(R.id.tv_join_count);
				viewholder.tv_recently_time=(TextView)convertView.findViewById(R.id.tv_recently_time);
			}else{
				convertView=View.inflate(con, R.layout.item_lv_product_recently_reday, null);
				viewholder.iv_image=(ImageView)convertView.findViewById(R.id.iv_image);
				viewholder.tx_name=(TextView)convertView.findViewById(R.id.tx_name);
				viewholder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
				viewholder.tv_countdown=(TextView)convertView.findViewById(R.id.tv_countdown);
			}
			
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		
		T.prossTitle(viewholder.tx_name, mode.product.salePeriods, mode.product.itemName);
		String picurl = T.getPicUrl(mode.product.itemListPicPath);
		if(picurl != null ){
			NM.getInstance().getNwif().getImage(viewholder.iv_image,picurl,R.drawable.default_product);
		}
		
		viewholder.tv_money.setText("  价值：￥"+mode.product.needSum);
		
		// Result rows read mode.member for the avatar, nickname and join count, and read the
		// product for the reveal time.
		if(ITEM_TYPE_FINISH==type){
			
			String headurl = T.getPicUrl(mode.member.avatars);
			if(headurl != null ){
				NM.getInstance().getNwif().getImage(viewholder.civ_head,headurl,R.drawable.default_head);
			}else{
				viewholder.civ_head.setImageResource(R.drawable.default_head);
			}
			
			
			viewholder.tv_person_name.setText("中奖人:"+T.getNickName(mode.member.nickName));
			viewholder.tv_join_count.setText("本期参与:"+mode.member.itemBuySum);
			viewholder.tv_recently_time.setText("揭晓时间:"+mode.product.winnerDate);
			
		}else{
			
			// The listener and target view are rebound on every call so that the timer writes into
			// the row now showing this item; the timer that wrote into it before lets go of it.
			if(viewholder.countdowntime!=null&&viewholder.countdowntime!=mode.countdowntime){
				viewholder.countdowntime.setTextview(null);
			}
			// Stored on the holder so that the next bind of this row can tell whether a different
			// timer still writes into it.
			viewholder.countdowntime=mode.countdowntime;
			if(mode.countdowntime!=null){
				mode.countdowntime.setListener(new MyCountDownTimer.CountDownFinish() {
					
					@Override
					public void onFinish() {
						// type is set before notifyDataSetChanged so that getItemViewType now
						// returns ITEM_TYPE_FINISH and the redraw uses the result layout. The
						// timer is then cancelled and dropped from the item.
						mode.type=1;
						notifyDataSetChanged();
						mode.countdowntime.cancel();
						mode.countdowntime = null;
					}
				});
				
				mode.countdowntime.setTextview(viewholder.tv_countdown);
				
			}
			
		}
		
		return convertView;
	}

	
	
	
	static class ViewHolder {
		
		public ImageView iv_image;
		public TextView tx_name;
		public TextView tv_money;
		
		public TextView tv_countdown;
		
		public CircleImageView civ_head;
		public TextView tv_person_name;
		public TextView tv_join_count;
		public TextView tv_recently_time;
		
		public long subtime;
		
		/**
		 * The timer currently writing into this row's countdown text, or null for result rows and
		 * for rows not yet bound to a timer.
		 */
		public MyCountDownTimer countdowntime;
		
	}
	
}
