/*
 * Popup with three linked wheels for province, city and district. Provinces load once from
 * china/province.json during construction. When the province wheel stops scrolling, cities reload
 * from that province's file and districts follow; when the city wheel stops, districts reload from
 * that city's file. The OK button resolves the three current wheel positions to records and passes
 * them to ChooseListener, or shows their names in a toast when no listener is set.
 */
package com.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvonix.util.DensityUtil;
import com.tools.sqlite.mode.CityDO;
import com.tools.sqlite.mode.DistrictDO;
import com.tools.sqlite.mode.ProvinceDO;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

@SuppressWarnings("deprecation")
public class AreChooseDialog extends PopupWindow implements AdapterView.OnItemClickListener,OnWheelChangedListener,OnWheelScrollListener {
	
	private int Level=0;
	private boolean isfirst =true;
	private Button ok;
	private Context mContext;
	private int mScreenWidth;// 屏幕宽度
	private int mScreenHeight;// 屏幕高度

	private WheelView mProvince, mCity, mArea;
	private RelativeLayout root;
	/**
	 * These arrays back the three wheels; citys and districts are replaced whenever the selection
	 * above them settles, and updateAreas indexes citys by the city wheel position.
	 */
	ProvinceDO[]       provinces;
	CityDO[]             citys;
	DistrictDO[] districts;
	
	ChooseListener listener;
	
	
	public ChooseListener getListener() {
		return listener;
	}

	public void setListener(ChooseListener listener) {
		this.listener = listener;
	}
	
	public interface ChooseListener{
		public void callback(AreChooseDialog dialog, ProvinceDO pro, CityDO city, DistrictDO district);
	}

	/**
	 * -1 and -2 go in as width and height, but the height argument is not used: the popup always
	 * takes the full screen height.
	 */
	public AreChooseDialog(Context context) {
		this(context, -1, -2);
	}

	@SuppressWarnings("deprecation")
	public AreChooseDialog(Context context, int width, int height) {
		super(context);
		try {
			this.mContext = context;
			setFocusable(true);// 可以获得焦点,设置此项富EditText，则可输入内容
			setTouchable(true);// 设置PopupWindow可触摸
			setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
			mScreenWidth  =    DensityUtil.getScreenWidth(mContext);// 获取屏幕宽度  
			mScreenHeight =    DensityUtil.getScreenHight(mContext);// 获取屏幕高度
			setWidth(width);
			setHeight(mScreenHeight);
			setBackgroundDrawable( new BitmapDrawable());// 空setBackgroundDrawable,对showAsDropDown没影响,
			root = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_arechoose, null);
	        // A translucent black fill covers the whole screen behind the wheel panel.
	        root.setBackgroundColor(0x66000000);
			setContentView(root);
	        init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init(){
		mProvince = (WheelView) root.findViewById(R.id.id_province);
		mCity     = (WheelView) root.findViewById(R.id.id_city);
		mArea     = (WheelView) root.findViewById(R.id.id_area);
		ok        = (Button) root.findViewById(R.id.ok);
		ok.setTextColor(mContext.getResources().getColor(R.color.maincolor));
		mProvince.setDrawShadows(false);
		mCity.setDrawShadows(false);
		mArea.setDrawShadows(false);
		// provinces must be set before updateCities runs, because it indexes this array with the
		// province wheel position.
		provinces = ProvinceDO.getProvince(mContext, "china/province.json");
		mProvince.setViewAdapter(new ArrayWheelAdapter<ProvinceDO>(mContext, provinces));
		mProvince.setCurrentItem(0);
		// All three wheels report to this dialog, but only the scroll-finished events of the
		// province and city wheels do any work.
		mProvince.addChangingListener(this);
		mProvince.addScrollingListener(this);
		mCity.addChangingListener(this);
		mCity.addScrollingListener(this);
		mArea.addChangingListener(this);
		mArea.addScrollingListener(this);
		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);
		// updateCities fills citys and then calls updateAreas itself, so the district wheel is
		// populated before the popup first shows.
		updateCities();
		updateAreas();
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each position is mapped to its record through the adapter installed by init or
				// the update methods; the casts depend on those being ArrayWheelAdapters of
				// matching types.
				int pro = mProvince.getCurrentItem();
				int city= mCity.getCurrentItem();
				int are = mArea.getCurrentItem();
				ProvinceDO promode      = ((ArrayWheelAdapter<ProvinceDO>)mProvince.getViewAdapter()).getItem(pro);
				CityDO     citymode     = ((ArrayWheelAdapter<CityDO>)mCity.getViewAdapter()).getItem(city);
				DistrictDO aremode      = ((ArrayWheelAdapter<DistrictDO>)mArea.getViewAdapter()).getItem(are);
				// The callback fires only when all three records are non-null, and pressing OK
				// does not dismiss the popup here, so the listener receives the dialog to do that.
				if(getListener()!=null){
					if(promode!=null && citymode!=null && aremode!=null)
					getListener().callback(AreChooseDialog.this, promode,citymode,aremode);
				}else if(promode!=null && citymode!=null && aremode!=null){
					Toast.makeText(mContext, promode.name+"/"+citymode.name+"/"+aremode.name, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void show(View view) {
		showAtLocation(view, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public synchronized void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
	
	
	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Reloading only when scrolling settles means one file read per stop, not one for each
		// item passed during a fling.
		if(wheel==mProvince){
			updateCities();
		}else if(wheel ==mCity){
			updateAreas();
		}
	}
	
	private synchronized void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		// An out-of-range province index only shows a failure toast and leaves the city and
		// district wheels unchanged.
		if (pCurrent >= provinces.length) {
			XToast.getInstance().ShowToastFail("---AreChooseDialog-206line");
		}else{
			ProvinceDO currentpro =provinces[pCurrent];
			// For example, a province with id 11 loads china/city/city_11.json.
			String cityfilepath = "china/city/city_"+currentpro.id+".json";
			citys = CityDO.getCitys(mContext, cityfilepath);
			if(citys==null){//防止出现空指针
				citys = new CityDO[]{new CityDO()};
			}
			mCity.setViewAdapter(new ArrayWheelAdapter<CityDO>(mContext, citys));
			// The district wheel returns to its first item whenever the province changes. The city
			// wheel keeps its current index while the new province has that many cities.
			if (mCity.getCurrentItem() >= citys.length) {
				mCity.setCurrentItem(0);
			}
			mArea.setCurrentItem(0);
			updateAreas();
		}
	}

	private synchronized void updateAreas() {
		int cCurrent = mCity.getCurrentItem();
		// A city index beyond the current citys array leaves the district wheel as it was.
		if(cCurrent<citys.length){
			CityDO currentcity = citys[cCurrent];
			// Each city id selects its own file, e.g. id 1101 reads
			// china/district/district_1101.json.
			String districtfilepath = "china/district/district_"+currentcity.id+".json";
			districts = DistrictDO.getDistrict(mContext, districtfilepath);
			mArea.setViewAdapter(new ArrayWheelAdapter<DistrictDO>(mContext, districts));
			mArea.setCurrentItem(0);
		}
	}
}
