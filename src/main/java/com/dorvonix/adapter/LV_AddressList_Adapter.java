/*
 * Lists saved delivery addresses. Each row shows the contact, phone, full address, a
 * default-address check mark, and edit and delete buttons. Taps are not handled here: each of
 * three optional listeners, set by the owner through its setter, receives the row's AddressMode.
 * Listeners are looked up at click time, so one set after the rows are drawn still receives taps,
 * and a tap with no listener set does nothing.
 */
package com.dorvonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.mode.AddressMode;
import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.List;

public class LV_AddressList_Adapter extends BaseAdapter {
   
	private List<AddressMode> list = new ArrayList<AddressMode>();
	private Context con;

	

	public LV_AddressList_Adapter(Context con, List<AddressMode> list) {
		super();
		this.con = con;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AddressMode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_phone;
		public TextView tv_address;
		
		
		public View lin_setdefault;
		public ImageView iv_cb;
		public Button bt_edit;
		public Button bt_del;
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final AddressMode mode = list.get(position);
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_lv_addlist, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.lin_setdefault=convertView.findViewById(R.id.lin_setdefault);
			viewHolder.iv_cb = (ImageView) convertView.findViewById(R.id.iv_cb);
			viewHolder.bt_edit=(Button)convertView.findViewById(R.id.bt_edit);
			viewHolder.bt_del=(Button)convertView.findViewById(R.id.bt_del);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_name.setText(""+mode.linkPerson);
		viewHolder.tv_phone.setText(""+mode.mobileNumber);
		// The region name and street address are joined with no separator between them.
		viewHolder.tv_address.setText(mode.pcdtName+mode.address );
		
		// Only the exact string "Y" counts as default. Any other value, including lower-case "y",
		// shows the unchecked image.
		boolean isdefault = mode.isDefault.equals("Y");
		if (isdefault) {
			viewHolder.iv_cb.setImageResource(R.drawable.cb_selected);
		} else {
			viewHolder.iv_cb.setImageResource(R.drawable.cb_nor);
		}
		
		// All three click listeners are reattached on every bind. A recycled row therefore reports
		// the item it currently shows, through the final mode captured above.
		viewHolder.bt_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getEditlistener()!=null)
				{
					getEditlistener().Edit(mode);
				}
				
			}
		});
		
		viewHolder.bt_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				if(getDellistener()!=null)
				{
					getDellistener().del(mode);
				}
				
			}
		});
		
		viewHolder.lin_setdefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(getSetdeflistener()!=null)
				{
					// Always passes true, so a tap on this row only ever asks to make the address
					// the default.
					getSetdeflistener().setDefault(mode,true);
				}
				
				
			}
		});
		
		
		
		
		
		return convertView;
	}


	private DelListener dellistener;
	
	
	public DelListener getDellistener() {
		return dellistener;
	}

	public void setDellistener(DelListener dellistener) {
		this.dellistener = dellistener;
	}

	/**
	 * The owner implements this to delete the given address. The adapter never changes its list,
	 * so the owner must change the list and call notifyDataSetChanged for the row to go away.
	 */
	public interface DelListener{
		public void del(AddressMode address);
	}


	private SetDefListener setdeflistener;
	
	public SetDefListener getSetdeflistener() {
		return setdeflistener;
	}

	public void setSetdeflistener(SetDefListener setdeflistener) {
		this.setdeflistener = setdeflistener;
	}


	public interface SetDefListener{
		public void setDefault(AddressMode address,boolean isdefault);
	}
	
	private EditListener editlistener;
	
	
	
	public EditListener getEditlistener() {
		return editlistener;
	}

	public void setEditlistener(EditListener editlistener) {
		this.editlistener = editlistener;
	}


	public interface EditListener{
		public void Edit(AddressMode address);
	}
	
	
	
}
