/*
 * Renders menu-style rows, one per MineMode item, each with an icon, a name, an optional count
 * badge and an optional value text. Rows 0 and 2 get a taller line view, which sets them apart as
 * group breaks. All other rows get a one-pixel line. The line height comes from 10 dp converted to
 * pixels once in the constructor.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.MineMode;
import com.dorvonix.util.DensityUtil;
import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.List;

public class LV_Mine_Adapter extends BaseAdapter {
   
	private List<MineMode> list = new ArrayList<MineMode>();
	private Context con;
	
	private int SW;
	private int SH;
	/**
	 * Replaced in the constructor by 10 dp converted to pixels, so the 15 holds only until
	 * construction finishes.
	 */
	int offsetH=15;
	

	public LV_Mine_Adapter(Context con, List<MineMode> list) {
		super();
		this.con = con;
		this.list = list;
		this.SW = MyApplication.curApp().getSW();
		this.SH = MyApplication.curApp().getSH();
		offsetH=DensityUtil.dip2px(con, 10);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MineMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		public ImageView iv_left_icon;
		public TextView tx_name;
		public TextView tx_num;
		public TextView tx_value;
		public View line;
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final MineMode mode = list.get(position);
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_lv_mine, null);
			viewHolder.iv_left_icon = (ImageView) convertView.findViewById(R.id.iv_left_icon);
			viewHolder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			viewHolder.tx_num = (TextView) convertView.findViewById(R.id.tx_num);
			viewHolder.tx_value = (TextView) convertView.findViewById(R.id.tx_value);
			viewHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// mode.icon is used as a drawable resource id.
		viewHolder.iv_left_icon.setImageResource(mode.icon);
		viewHolder.tx_name.setText(mode.name);
		// A zero or negative count hides the badge. The GONE branch matters because a recycled row
		// may still show an earlier count.
		if(mode.num>0){
			viewHolder.tx_num.setVisibility(View.VISIBLE);
			viewHolder.tx_num.setText(""+mode.num);
		}else{
			viewHolder.tx_num.setVisibility(View.GONE);
		}
		// A null or empty value hides the value text in the same way, for the same reason.
		if(mode.value!=null&&mode.value.length()>0){
			viewHolder.tx_value.setVisibility(View.VISIBLE);
			viewHolder.tx_value.setText(""+mode.value);
		}else{
			viewHolder.tx_value.setVisibility(View.GONE);
		}
		
		// For example, position 2 gets a line offsetH pixels high and position 1 gets a 1 px line.
		// The height is set on every bind because recycled rows carry their previous height.
		if(position==0||position==2){
			viewHolder.line.getLayoutParams().height=offsetH;
		}else{
			viewHolder.line.getLayoutParams().height=1;
		}
		
		
		return convertView;
	}
}
