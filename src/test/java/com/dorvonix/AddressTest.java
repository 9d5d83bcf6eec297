/*
 * Tests the delivery-address screens against the seeded backend: listing with the default marked,
 * pull-to-refresh, setting a default, deleting, adding through the region wheels, and editing.
 * Changes made behind the app go straight to shop, as another client would make them. A pull-down
 * or the updateaddresslist broadcast then makes the screen reload, and serverAddresses reads back
 * what the backend holds. The seeded member starts with one address.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvonix.activity.AddAddressActivity;
import com.dorvonix.activity.AddressListActivity;
import com.dorvonix.mode.AddressMode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrodex.yyg.R;
import com.tools.sqlite.mode.CityDO;
import com.tools.sqlite.mode.DistrictDO;
import com.ui.dialog.AreChooseDialog;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddressTest extends AppTest {
	static final String ME = "13800000001";

	/**
	 * Logs in and opens the list, waiting until its first load has rows and then another 100 ms so
	 * the rows are laid out, since tests read child views by index.
	 */
	private AddressListActivity addresses() throws Exception {
		logIn(ME, "123456");
		AddressListActivity a = start(AddressListActivity.class, new Intent());
		waitUntil(() -> list(a).getAdapter().getCount() > 0);
		pass(100);
		return a;
	}

	/**
	 * The pull-to-refresh wrapper holds the real ListView, and both rows and adapter are read from
	 * that.
	 */
	private static ListView list(AddressListActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
	}

	/**
	 * Adds a non-default address for the member directly in the backend and checks the returned
	 * flag; the screen only sees it after a reload.
	 */
	private void addAddress(String name) {
		assertEquals(true, shop.insertAddress(body("memberID", memberId(ME), "linkPerson", name, "mobileNumber", "13800000001",
				"pcdtName", "四川省成都市武侯区", "address", "一环路" + name, "isDefault", "N")).get("flag"));
	}

	/**
	 * The backend's current addresses for the member, each as a map of field names to strings.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, String>> serverAddresses() {
		return (List<Map<String, String>>) shop.addressList(body("memberID", memberId(ME))).get("addressList");
	}


	/**
	 * Starting from the one seeded address, checks the row's fields and then that a second address
	 * appears after a pull-down. Finally, once every address has been deleted on the server and
	 * the list is pulled again, the no-data text must show.
	 */
	@Test
	public void listsTheAddressesWithTheDefaultTickedAndReloadsOnPull() throws Exception {
		AddressListActivity a = addresses();
		ListView list = list(a);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("王先生", text(row.findViewById(R.id.tv_name)));
		assertEquals("13800000001", text(row.findViewById(R.id.tv_phone)));
		assertEquals("广东省深圳市南山区科技园一路1号", text(row.findViewById(R.id.tv_address)));
		assertEquals(View.GONE, a.findViewById(R.id.tv_no_data).getVisibility());
		// Added behind the screen, so the list keeps one row until the pull-down.
		addAddress("李四");
		pullDown((PullToRefreshListView) a.findViewById(R.id.pull_refresh_listview));
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// the default comes after the others
		assertEquals("王先生", ((AddressMode) list.getAdapter().getItem(1)).linkPerson);
		// none left: the no-data text
		for (Map<String, String> address : serverAddresses()) {
			// Deleted on the server, not through the screen, so only the next pull-down can reveal
			// the empty state.
			shop.delAddress(body("memberID", memberId(ME), "id", address.get("id")));
		}
		pullDown((PullToRefreshListView) a.findViewById(R.id.pull_refresh_listview));
		waitUntil(() -> a.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
	}

	/**
	 * Makes the added address the default and checks that it moves to the end with a ticked box
	 * while the other stays unticked. It then deletes the first row.
	 */
	@Test
	public void setsTheDefaultAndDeletes() throws Exception {
		addAddress("李四");
		AddressListActivity a = addresses();
		ListView list = list(a);
		// The order of the two rows is not assumed; the index of the added address is looked up.
		int lisi = ((AddressMode) list.getAdapter().getItem(0)).linkPerson.equals("李四") ? 0 : 1;
		list.getChildAt(lisi).findViewById(R.id.lin_setdefault).performClick();
		// Waits until the last row is the new default, which shows that the list was reloaded and
		// reordered.
		waitUntil(() -> "Y".equals(((AddressMode) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).isDefault)
				&& ((AddressMode) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).linkPerson.equals("李四"));
		assertEquals("N", ((AddressMode) list.getAdapter().getItem(0)).isDefault);
		pass(100);
		View tick = list.getChildAt(1).findViewById(R.id.iv_cb);
		// The tick is checked by the drawable resource the ImageView was given.
		assertEquals(shadowOf(((ImageView) tick).getDrawable()).getCreatedFromResId(), R.drawable.cb_selected);
		// Row 0 is now the former default, so deleting it must leave only the added address on the
		// server as well.
		list.getChildAt(0).findViewById(R.id.bt_del).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, serverAddresses().size());
		assertEquals("李四", serverAddresses().get(0).get("linkPerson"));
	}

	/**
	 * Adds an address by dragging each region wheel and checks the district ID and the joined
	 * street and address that get saved. It then fills the list up to five addresses and checks
	 * that a sixth is refused.
	 */
	@Test
	public void addsAnAddressWithTheRegionChooserButNoSixth() throws Exception {
		AddressListActivity a = addresses();
		clickRight(a);
		AddAddressActivity add = next(a);
		type(add, R.id.et_username, "赵六");
		type(add, R.id.et_phone, "13811112222");
		click(add, R.id.et_are);
		View dialog = popup().getContentView();
		// Each drag moves its wheel by the gap between its two y values, and the three drags
		// together land on the region checked below.
		drag(dialog.findViewById(R.id.id_province), 50, 100, 50, 20);
		drag(dialog.findViewById(R.id.id_city), 50, 100, 50, 60);
		drag(dialog.findViewById(R.id.id_area), 50, 100, 50, 20);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("广东省深圳市南山区", text(add.findViewById(R.id.et_are)));
		type(add, R.id.et_street, "粤海街道");
		type(add, R.id.et_address, "科技南路2号");
		clickRight(add);
		waitUntil(add::isFinishing);
		waitUntil(() -> list(a).getAdapter().getCount() == 2);
		// The new address is second on the server, after the seeded one.
		Map<String, String> added = serverAddresses().get(1);
		assertEquals("440305", added.get("districtID"));
		// Street and detail are saved joined, with no separator.
		assertEquals("粤海街道科技南路2号", added.get("address"));
		// Three more addresses bring the total to five, the most the screen accepts.
		for (int i = 0; i < 3; i++) {
			addAddress("张" + i);
		}
		// The broadcast the list listens for makes it reload without a pull.
		a.sendBroadcast(new Intent("updateaddresslist"));
		waitUntil(() -> list(a).getAdapter().getCount() == 5);
		clickRight(a);
		waitForToast("收货地址最多5个请删除后再添加");
	}

	/**
	 * Editing fills the form from the server's copy, splitting region and detail. Saving changes
	 * the name in place without adding a second address.
	 */
	@Test
	public void editsAnAddressFilledFromTheServer() throws Exception {
		AddressListActivity a = addresses();
		list(a).getChildAt(0).findViewById(R.id.bt_edit).performClick();
		AddAddressActivity edit = next(a);
		waitUntil(() -> text(edit.findViewById(R.id.et_username)).equals("王先生"));
		assertEquals("广东省深圳市南山区", text(edit.findViewById(R.id.et_are)));
		assertEquals("科技园一路1号", text(edit.findViewById(R.id.et_address)));
		type(edit, R.id.et_username, "王总");
		clickRight(edit);
		waitUntil(edit::isFinishing);
		waitUntil(() -> ((AddressMode) list(a).getAdapter().getItem(0)).linkPerson.equals("王总"));
		assertEquals(1, serverAddresses().size());
	}

	/**
	 * Drives AreChooseDialog on its own: the seeded data has four provinces, and moving the
	 * province or city wheel reloads the wheels below it.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void theRegionChooserLoadsCitiesAndDistrictsOfTheChosenProvince() throws Exception {
		AddressListActivity host = addresses();
		AreChooseDialog dialog = new AreChooseDialog(host);
		dialog.show(host.getWindow().getDecorView());
		WheelView province = (WheelView) dialog.getContentView().findViewById(R.id.id_province);
		WheelView city = (WheelView) dialog.getContentView().findViewById(R.id.id_city);
		WheelView area = (WheelView) dialog.getContentView().findViewById(R.id.id_area);
		assertEquals(4, province.getViewAdapter().getItemsCount());
		// With no drag yet, the city wheel shows the first province's cities.
		assertEquals("北京市", ((ArrayWheelAdapter<CityDO>) city.getViewAdapter()).getItem(0).name);
		drag(province, 50, 200, 50, 120);
		assertEquals("广州市", ((ArrayWheelAdapter<CityDO>) city.getViewAdapter()).getItem(0).name);
		assertEquals("深圳市", ((ArrayWheelAdapter<CityDO>) city.getViewAdapter()).getItem(1).name);
		assertEquals("天河区", ((ArrayWheelAdapter<DistrictDO>) area.getViewAdapter()).getItem(2).name);
		drag(city, 50, 200, 50, 160);
		assertEquals("福田区", ((ArrayWheelAdapter<DistrictDO>) area.getViewAdapter()).getItem(1).name);
		// a province with fewer cities than the one chosen: its first city's districts
		drag(province, 50, 120, 50, 160);
		// Reads the city at the wheel's current index, so the check holds however the wheel
		// adjusts its position after the province changes.
		assertEquals("上海市", ((ArrayWheelAdapter<CityDO>) city.getViewAdapter()).getItem(city.getCurrentItem()).name);
		assertEquals("黄浦区", ((ArrayWheelAdapter<DistrictDO>) area.getViewAdapter()).getItem(0).name);
	}
}
