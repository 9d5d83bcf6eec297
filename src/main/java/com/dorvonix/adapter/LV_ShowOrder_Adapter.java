/*
 * Feeds a ListView with ShowOrderMode entries by inflating item_lv_showorder rows and caching
 * their child views in a ViewHolder kept as the row's tag. getView fills the avatar, nickname,
 * time and content text, then shows up to three thumbnails from picList. The list given to the
 * constructor is kept by reference and is not copied, so getCount, getItem and getView always read
 * the caller's current contents.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvonix.mode.ShowOrderMode;
import com.dorvonix.util.T;
import com.dorvonix.widget.CircleImageView;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class LV_ShowOrder_Adapter extends BaseAdapter{

    /**
     * Replaced by the constructor argument, so this initial empty list is only seen if no list is
     * ever assigned.
     */
    List<ShowOrderMode> list = new ArrayList<ShowOrderMode>();
    Context con;
    
    
    /**
     * A null list is stored as is, and getCount would then throw NullPointerException on its first
     * call.
     */
    public LV_ShowOrder_Adapter(Context con, List<ShowOrderMode> list){
	this.con = con;
	this.list = list;
    }
    
    @Override
    public int getCount() {
	return list.size();
    }

    @Override
    public ShowOrderMode getItem(int position) {
	return list.get(position);
    }

    @Override
    public long getItemId(int position) {
	// Every row reports id 0, so item ids cannot tell rows apart.
	return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	ShowOrderMode mode = list.get(position);
	ViewHolder holder = null;
	// A non-null convertView is a recycled row that already carries its ViewHolder tag, so the
	// findViewById lookups run only once per inflated row.
	if(convertView == null){
	    holder = new ViewHolder();
	    convertView = View.inflate(con, R.layout.item_lv_showorder, null);
	    holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
	    holder.tv_person_name = (TextView) convertView.findViewById(R.id.tv_person_name);
	    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
	    holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
	    holder.iv_image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
	    holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
	    holder.iv_image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
	    convertView.setTag(holder);
	}else{
	    holder = (ViewHolder) convertView.getTag();
	}
	// When T.getPicUrl yields null, no load is started and the default head is set directly.
	String headurl = T.getPicUrl(mode.avatars);
	if(headurl != null){
	    NM.getInstance().getNwif().getImage(holder.civ_head, headurl, R.drawable.default_head);
	}else{
	    holder.civ_head.setImageResource(R.drawable.default_head);
	}
	holder.tv_person_name.setText(T.getNickName(mode.nickName));
	holder.tv_time.setText(mode.appraiseTime);
	holder.tv_message.setText(mode.appraiseContent);
	
	// Resetting all three slots first clears visibility left over from the row this view last
	// showed, so the default branch ends with every slot hidden.
	holder.iv_image1.setVisibility(View.GONE);
	holder.iv_image2.setVisibility(View.GONE);
	holder.iv_image3.setVisibility(View.GONE);
  	//使用小图加载，只处理 0 张图片，1张图片，2张图片，3张图片四种情况
  	switch (mode.picList.size()) {
  	// With no pictures, the three slots stay GONE and take no space in the row.
  	case 0:
  	    //先把图片隐藏起来
  	    holder.iv_image1.setVisibility(View.GONE);
  	    holder.iv_image2.setVisibility(View.GONE);
  	    holder.iv_image3.setVisibility(View.GONE);
  	    break;
  	case 1:
  	    //先把图片显示起来
  	    holder.iv_image1.setVisibility(View.VISIBLE);
  	    // Unused slots become INVISIBLE rather than GONE, so they keep their layout space; with
  	    // one picture, only slot 1 shows while slots 2 and 3 still hold their room.
  	    holder.iv_image2.setVisibility(View.INVISIBLE);
  	    holder.iv_image3.setVisibility(View.INVISIBLE);
  	    
  	    //设置图片地址显示
  	    String takePicUrl1 = T.getPicUrl(mode.picList.get(0));
  	    if(takePicUrl1 != null){
  		NM.getInstance().getNwif().getImageSmall(holder.iv_image1, takePicUrl1, R.drawable.default_product, ImageScaleType.EXACTLY_STRETCHED);
  	    }
  	    break;
  	// With two pictures, indexes 0 and 1 go to slots 1 and 2, and slot 3 stays invisible but keeps
  	// its space.
  	case 2:
  	    //先把图片显示起来
  	    holder.iv_image1.setVisibility(View.VISIBLE);
  	    holder.iv_image2.setVisibility(View.VISIBLE);
  	    holder.iv_image3.setVisibility(View.INVISIBLE);
  	    
  	    //设置图片地址显示
  	    String takePicUrl21 = T.getPicUrl(mode.picList.get(0));
  	    if(takePicUrl21 != null){
  		NM.getInstance().getNwif().getImageSmall(holder.iv_image1, takePicUrl21, R.drawable.default_product, ImageScaleType.EXACTLY_STRETCHED);
  	    }
  	    
  	    String takePicUrl22 = T.getPicUrl(mode.picList.get(1));
  	    if(takePicUrl22 != null){
  		NM.getInstance().getNwif().getImageSmall(holder.iv_image2, takePicUrl22, R.drawable.default_product, ImageScaleType.EXACTLY_STRETCHED);
  	    }
  	    break;
  	// With three pictures, indexes 0, 1 and 2 fill the three slots in order.
  	case 3:
  	    //先把图片显示起来
  	    holder.iv_image1.setVisibility(View.VISIBLE);
  	    holder.iv_image2.setVisibility(View.VISIBLE);
  	    holder.iv_image3.setVisibility(View.VISIBLE);
  	    
  	    //设置图片地址显示
  	    String takePicUrl31 = T.getPicUrl(mode.picList.get(0));
  	    if(takePicUrl31 != null){
  		NM.getInstance().getNwif().getImageSmall(holder.iv_image1, takePicUrl31, R.drawable.default_product, ImageScaleType.EXACTLY_STRETCHED);
  	    }
  	    
  	    String takePicUrl32 = T.getPicUrl(mode.picList.get(1));
  	    if(takePicUrl32 != null){
  		NM.getInstance().getNwif().getImageSmall(holder.iv_image2, takePicUrl32, R.drawable.default_product, ImageScaleType.EXACTLY_STRETCHED);
  	    }
  	    
  	    String takePicUrl33 = T.getPicUrl(mode.picList.get(2));
  	    if(takePicUrl33 != null){
  		NM.getInstance().getNwif().getImageSmall(holder.iv_image3, takePicUrl33, R.drawable.default_product, ImageScaleType.EXACTLY_STRETCHED);
  	    }
  	    break;

  	// A list of four or more pictures matches no case, so all three slots stay GONE from the reset
  	// above.
  	default:
  	    break;
  	}
	return convertView;
    }
    
    /**
     * The row's child views, found once at inflation and reused on every later bind of the same
     * row.
     */
    static class ViewHolder{
	public CircleImageView civ_head;
	public TextView tv_person_name;
	public TextView tv_time;
	public TextView tv_message;
	public ImageView iv_image1;
	public ImageView iv_image2;
	public ImageView iv_image3;
    }

}
