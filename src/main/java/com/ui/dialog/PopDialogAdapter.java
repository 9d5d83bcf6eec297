/*
 * Builds the rows of a PopDialog list from PopMenuMode items. Each row shows the item's name and a
 * tick image that is visible only when the item is chosen. Rows are recycled through a ViewHolder
 * stored in the row view's tag, so each row's child views are looked up only once.
 */
package com.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PopDialog的列表：每行显示名称，已选中的一行打勾
 */
public class PopDialogAdapter extends BaseAdapter {
	private Context con;
	private List<PopMenuMode> list = new ArrayList<PopMenuMode>();

	public PopDialogAdapter(Context con, List<PopMenuMode> list) {
		this.con = con;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PopMenuMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopMenuMode mode = list.get(position);
		ViewHolder holder;
		// A fresh row is inflated and its views are found once; a recycled row reuses the holder
		// from its tag. Because of this reuse, every field below must be set on every call, or a
		// recycled row would show stale values.
		if (convertView == null) {
			convertView = View.inflate(con, R.layout.item_popdialog, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_ischoose = (ImageView) convertView.findViewById(R.id.iv_ischoose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(mode.name);
		// INVISIBLE rather than GONE keeps the tick's space, so the row's layout does not shift
		// when the choice changes.
		holder.iv_ischoose.setVisibility(mode.ischoose ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;
		public ImageView iv_ischoose;
	}
}
