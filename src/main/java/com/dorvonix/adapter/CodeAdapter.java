/*
 * Fills a grid of codes from a list of CrowdRomodCodeMode items, one text cell per item. The cell
 * whose code equals the string held in lotterCode is painted red, and every other cell gets the
 * default text colour. The list passed to the constructor is kept as given, so the count and items
 * are read straight from it on each call.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.mode.CrowdRomodCodeMode;
import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.List;

public class CodeAdapter extends BaseAdapter {
   
	private List<CrowdRomodCodeMode> list = new ArrayList<CrowdRomodCodeMode>();
	private Context con;
	/**
	 * Starts empty. setLotterCode does not redraw, so a new value shows only when getView next
	 * runs for each cell, for example after notifyDataSetChanged.
	 */
	private String lotterCode="";
	public String getLotterCode() {
		return lotterCode;
	}

	public void setLotterCode(String lotterCode) {
		this.lotterCode = lotterCode;
	}

	public CodeAdapter(Context con, List<CrowdRomodCodeMode> list) {
		super();
		this.con = con;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CrowdRomodCodeMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		CrowdRomodCodeMode mr = list.get(position);
		
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(con, R.layout.item_gv_popdialog, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The layout's icon is hidden on every bind, so cells show text only.
		viewHolder.icon.setVisibility(View.GONE);
		viewHolder.content.setText(""+mr.crowdRomodCode);
		// For example, with lotterCode "5" the cell whose code is "5" turns red. The colour is set
		// in both branches so that a recycled cell that was red does not stay red.
		if(mr.crowdRomodCode.equals(""+getLotterCode())){
			viewHolder.content.setTextColor(Color.RED);
		}else{
			viewHolder.content.setTextColor(con.getResources().getColor(R.color.defaulttextcolor));
		}
		return convertView;
	}
}
