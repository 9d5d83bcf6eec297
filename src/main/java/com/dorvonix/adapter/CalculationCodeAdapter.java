/*
 * Binds each Code50Mode to a row showing purchase time, calculated value and member name, reusing
 * row views through a ViewHolder kept in the view tag. The list passed in is held, not copied, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonix.mode.Code50Mode;
import com.dorvonix.util.T;
import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算详情里的50条购买记录：购买时间、由时间得出的数值、会员
 */
public class CalculationCodeAdapter extends BaseAdapter {
	private List<Code50Mode> list = new ArrayList<Code50Mode>();
	private Context con;

	public CalculationCodeAdapter(Context con, List<Code50Mode> list) {
		super();
		this.con = con;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Code50Mode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so rows have no distinct IDs.
		return 0;
	}

	static class ViewHolder {
		public TextView tv_time;
		public TextView tv_code;
		public TextView tv_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Code50Mode mode = list.get(position);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_lv_calculation_code, null);
			viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewholder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Prefixing "" turns a null or numeric value into text, so setText never reads an int as a
		// resource ID.
		viewholder.tv_time.setText("" + mode.buyDate);
		viewholder.tv_code.setText("" + mode.calculationCode);
		// Blank names, and the text null, show as the placeholder returned by T.getNickName.
		viewholder.tv_name.setText(T.getNickName(mode.nickName));
		return convertView;
	}
}
