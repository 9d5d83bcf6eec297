/*
 * Binds ProductMode items into square grid cells that show an image, a title, a sale-progress
 * label and a progress bar. The screen width is read once from MyApplication in the constructor
 * and is used to size every image. Pictures load through NM's image interface, with a default
 * drawable while loading or when no URL is found. Progress is saleSum as a share of needSum, in
 * percent.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.util.T;
import com.dorvonix.widget.MyProgressBar;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class GV_Product_Main_TodayHot_Adapter extends BaseAdapter {
   
	private List<ProductMode> list = new ArrayList<ProductMode>();
	private Context con;
	private int SW;
	private int SH;

	

	public GV_Product_Main_TodayHot_Adapter(Context con, List<ProductMode> list) {
		super();
		this.con = con;
		this.list = list;
		this.SW = MyApplication.curApp().getSW();
		this.SH = MyApplication.curApp().getSH();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		public ImageView iv_image;
		public TextView tx_name;
		public TextView tv_percentname;
		public MyProgressBar progressBar1;
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ProductMode mode = list.get(position);
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_gv_product_today_hot, null);
			viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			viewHolder.tv_percentname = (TextView) convertView.findViewById(R.id.tv_percentname);
			viewHolder.progressBar1 = (MyProgressBar) convertView.findViewById(R.id.progressBar1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Sized so that two cells share a row: with SW 720 the image is (720-10)/2 = 355 px wide
		// and just as high.
		int iv_width=(SW-10)/2;
		viewHolder.iv_image.getLayoutParams().width=iv_width;
		viewHolder.iv_image.getLayoutParams().height=iv_width;
		String picurl = T.getPicUrl(mode.itemListPicPath);

		// The image is requested only when a URL comes back; otherwise the cell shows the default.
		if (picurl != null) {
			NM.getInstance().getNwif().getImage(viewHolder.iv_image, picurl, R.drawable.default_product);
		} else {
			NM.getInstance().getNwif().cancelDisplayTask(viewHolder.iv_image);
			viewHolder.iv_image.setImageResource(R.drawable.default_product);
		}
		T.prossTitle(viewHolder.tx_name, mode.salePeriods, mode.itemName);
		
		// Stays 0 when needSum is 0 or less, so nothing is divided by zero. For example, saleSum
		// 30 of needSum 120 gives 25.0.
		float percent=0;
		if(mode.needSum>0){
			percent=(float)mode.saleSum/(float)mode.needSum*100f;
		}
		
		T.prossPercent(viewHolder.tv_percentname, "开奖进度:", T.getFloat2String(percent,2) + "%");
		// The bar takes the whole percent with the fraction cut off, so 33.9 shows as 33.
		viewHolder.progressBar1.setProgress((int)percent);
		
		
		
		return convertView;
	}
}
