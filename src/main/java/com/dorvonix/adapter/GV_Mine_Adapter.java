/*
 * Fills one grid cell per MineMode with its icon resource and name, reusing cell views through a
 * ViewHolder stored in the view tag. The list passed in is used directly, not copied.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.mode.MineMode;
import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面的九宫格，每格一个图标和名称
 */
public class GV_Mine_Adapter extends BaseAdapter {
	private List<MineMode> list = new ArrayList<MineMode>();
	private Context con;

	public GV_Mine_Adapter(Context con, List<MineMode> list) {
		super();
		this.con = con;
		this.list = list;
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
		// Always 0, so cells have no distinct IDs.
		return 0;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView tv_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MineMode mode = list.get(position);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_gv_mine, null);
			viewholder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// icon must be a drawable resource ID, since it goes straight to setImageResource.
		viewholder.icon.setImageResource(mode.icon);
		viewholder.tv_name.setText(mode.name);
		return convertView;
	}
}
