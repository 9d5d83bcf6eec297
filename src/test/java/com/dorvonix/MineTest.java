/*
 * Tests the mine tab of MainActivity and the user center reached from it: what a logged-out and a
 * logged-in member see and where each entry leads, avatar changes through the file browser and the
 * camera, and editing nickname and sex. minePage switches tabs and waits for the pager to settle
 * on the mine page before returning it, so lookups and assertSeen find that page in place. Saved
 * changes are confirmed through serverMember, which reads member 13800000002's record from the
 * test server.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvonix.activity.AddressListActivity;
import com.dorvonix.activity.ChangePwdActivity;
import com.dorvonix.activity.FileBrowseActivity;
import com.dorvonix.activity.LogInActivity;
import com.dorvonix.activity.MainActivity;
import com.dorvonix.activity.OtherUserCenterActivity;
import com.dorvonix.activity.SetActivity;
import com.dorvonix.activity.UserCenterActivity;
import com.dorvonix.base.MyApplication;
import com.ralrodex.yyg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Map;

public class MineTest extends AppTest {

	private static View minePage(MainActivity main) throws Exception {
		// findViewById(3) looks up the tab whose view id is 3 inside the tab bar.
		main.findViewById(R.id.tab_tabs).findViewById(3).performClick();
		pass(100);
		// Walks up from headimage to the ancestor that is a direct child of the ViewPager. That
		// ancestor is the mine page, and its left edge is where the pager must come to rest.
		View page = main.findViewById(R.id.headimage);
		while (!(page.getParent() instanceof ViewPager)) {
			page = (View) page.getParent();
		}
		View mine = page;
		ViewPager pager = (ViewPager) mine.getParent();
		// the pager slides to the tab's page as frames are drawn
		waitUntil(() -> {
			// computeScroll advances the pager's scroller on each poll, so the wait ends as soon
			// as the scroll position matches the page's left edge.
			pager.computeScroll();
			return pager.getScrollX() == mine.getLeft();
		});
		return mine;
	}

	/**
	 * getNextStartedActivity takes one intent off the shadow's record of started activities, so
	 * each call checks one click and clicks must be checked in the order they were made.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedOutEverythingLeadsToLogIn() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		View mine = minePage(main);
		assertEquals("登陆/注册", text(mine.findViewById(R.id.tx_phone)));
		// A logged-out member sees the log-in prompt, and both the avatar and the fourth grid
		// entry lead to LogInActivity.
		assertSeen(mine.findViewById(R.id.tx_phone));
		mine.findViewById(R.id.headimage).performClick();
		assertEquals(LogInActivity.class.getName(), started(main));
		GridView grid = (GridView) mine.findViewById(R.id.sub_gridview);
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		assertEquals(LogInActivity.class.getName(), started(main));
	}

	@Test
	public void loggedInShowsAvatarBalanceAndOpensTheRecords() throws Exception {
		logIn("13800000001", "123456");
		// The controller is kept so the test can later pause and resume this same activity.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MainActivity main = controller.get();
		View mine = minePage(main);
		assertEquals("余额:500赚购币", text(mine.findViewById(R.id.tx_phone)));
		assertSeen(mine.findViewById(R.id.tx_phone));
		// The avatar image is requested by a path built from the member id.
		waitUntil(() -> server.hits.containsKey("pic/head_" + memberId("13800000001") + ".png"));
		GridView grid = (GridView) mine.findViewById(R.id.sub_gridview);
		String[] names = { "秒杀记录", "中奖记录", "我的晒单" };
		// Entries 0 to 2 open OtherUserCenterActivity with tabidx equal to the position and the
		// member's id; entry 3 opens the address list instead.
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(grid.getChildAt(i).findViewById(R.id.tv_name)));
			grid.performItemClick(grid.getChildAt(i), i, 0);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(OtherUserCenterActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(i, intent.getIntExtra("tabidx", -1));
			assertEquals(memberId("13800000001"), intent.getStringExtra("name_id"));
		}
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		assertEquals(AddressListActivity.class.getName(), started(main));
		mine.findViewById(R.id.tx_set).performClick();
		assertEquals(SetActivity.class.getName(), started(main));
		mine.findViewById(R.id.tx_edit).performClick();
		// tx_edit starts a system chooser rather than an app screen.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		mine.findViewById(R.id.headimage).performClick();
		assertEquals(UserCenterActivity.class.getName(), started(main));
		// a purchase made on another screen shows on return
		controller.pause();
		// While the activity is paused, 2 units are bought and the member logs in again; on resume
		// the mine page is expected to show 500 - 2 = 498.
		buy("13800000001", 1, 2);
		logIn("13800000001", "123456");
		controller.resume();
		assertEquals("余额:498赚购币", text(mine.findViewById(R.id.tx_phone)));
	}

	private UserCenterActivity userCenter() throws Exception {
		logIn("13800000002", "123456");
		UserCenterActivity center = start(UserCenterActivity.class, new Intent());
		waitUntil(() -> center.findViewById(R.id.username) != null);
		return center;
	}

	@Test
	public void userCenterShowsTheProfile() throws Exception {
		UserCenterActivity center = userCenter();
		assertEquals("13800000002", text(center.findViewById(R.id.username)));
		assertEquals("阿丽", text(center.findViewById(R.id.nickname)));
		assertEquals("女", text(center.findViewById(R.id.sex)));
		click(center, R.id.re_changepwd);
		assertEquals(ChangePwdActivity.class.getName(), started(center));
	}

	@SuppressWarnings("unchecked")
	private String serverMember(String key) {
		return (String) ((Map<String, Object>) shop.memberByAccount(body("phoneNumber", "13800000002")).get("member")).get(key);
	}

	@Test
	public void avatarFromAPickedFileIsCroppedUploadedAndSaved() throws Exception {
		// Builds a storage tree around the photo's folder: a music directory at the top, a text
		// file, and a 6 MB big.png beside photo.jpg. The browser thus meets folders, a non-image
		// and an oversized image.
		File dcim = photo().getParentFile();
		File sd = dcim.getParentFile();
		new File(sd, "music").mkdirs();
		new FileOutputStream(new File(dcim, "notes.txt")).close();
		RandomAccessFile big = new RandomAccessFile(new File(dcim, "big.png"), "rw");
		// 6 × 1024 × 1024 bytes is 6144 KB, over the 5120 KB limit named in the toast below.
		big.setLength(6 * 1024 * 1024);
		big.close();

		UserCenterActivity center = userCenter();
		center.findViewById(R.id.iv_user_head).performClick();
		choose("本地选择");
		Intent browseIntent = shadowOf(center).getNextStartedActivityForResult().intent;
		FileBrowseActivity browse = start(FileBrowseActivity.class, browseIntent);
		ListView files = (ListView) browse.findViewById(R.id.listFile);
		pass(100);
		assertEquals("当前目录为:" + sd.getPath(), text(browse.findViewById(R.id.txt1)));
		// The root listing is sd, with dcim in the first row. Opening dcim should list only 2 of
		// its 3 files, so notes.txt is left out.
		assertEquals("dcim", text(files.getChildAt(0).findViewById(R.id.txtview)));
		files.performItemClick(files.getChildAt(0), 0, 0);
		pass(100);
		assertEquals(2, files.getAdapter().getCount());
		// The order of the two rows is not fixed, so the row holding big.png is found by its text.
		int bigRow = text(files.getChildAt(0).findViewById(R.id.txtview)).equals("big.png") ? 0 : 1;
		files.performItemClick(files.getChildAt(bigRow), bigRow, 0);
		waitForToast("所选文件不能大于5120.0KB");
		// Picking the other row, photo.jpg, finishes the browser with that file's path as its
		// result.
		files.performItemClick(files.getChildAt(1 - bigRow), 1 - bigRow, 0);
		assertTrue(browse.isFinishing());
		assertEquals(new File(dcim, "photo.jpg").getPath(), shadowOf(browse).getResultIntent().getStringExtra("filePath"));

		// The browser was started separately by this test, so its result is handed back to the
		// center by hand.
		shadowOf(center).receiveResult(browseIntent, Activity.RESULT_OK, shadowOf(browse).getResultIntent());
		ImageView head = (ImageView) center.findViewById(R.id.iv_user_head);
		Bitmap cropped = ((BitmapDrawable) head.getDrawable()).getBitmap();
		// The picked photo is shown cropped to 200 by 200.
		assertEquals(200, cropped.getWidth());
		assertEquals(200, cropped.getHeight());
		// Success needs all of these: the server's avatars field now points under upload/,
		// updateMember and picUpload were both called, and the success toast came last.
		waitUntil(() -> serverMember("avatars").startsWith("upload/"));
		waitUntil(() -> server.hits.containsKey("memberApi/updateMember"));
		assertTrue(server.hits.containsKey("api/picUpload"));
		assertEquals("上传头像成功", lastToast());

		// a photo taken now goes to a file of its own, not over the picked one
		center.findViewById(R.id.iv_user_head).performClick();
		choose("拍照");
		// EXTRA_OUTPUT names the file the camera is asked to write.
		Uri output = shadowOf(center).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(!output.getPath().equals(new File(dcim, "photo.jpg").getPath()));
	}

	@Test
	public void aFailedAvatarUploadSaysSo() throws Exception {
		UserCenterActivity center = userCenter();
		center.findViewById(R.id.iv_user_head).performClick();
		// The network is failed only after the picker opens, so the user center itself loaded
		// normally.
		server.failing = true;
		pickPhoto(center);
		waitUntil(() -> server.hits.containsKey("api/picUpload"));
		waitUntil(() -> lastToast() != null && lastToast().startsWith("上传头像失败"));
		// After a further 500 ms the failure toast must still be the last one, so no success toast
		// follows it.
		pass(500);
		assertTrue(lastToast().startsWith("上传头像失败"));
	}

	@Test
	public void nicknameAndSexAreSavedAndShown() throws Exception {
		UserCenterActivity center = userCenter();
		click(center, R.id.re_changenickname);
		((EditText) popup().getContentView().findViewById(R.id.et_nickname)).setText("丽丽");
		popup().getContentView().findViewById(R.id.tv_ok).performClick();
		// The new nickname must reach the server's nickName field before the screen is checked.
		waitUntil(() -> "丽丽".equals(serverMember("nickName")));
		waitUntil(() -> text(center.findViewById(R.id.nickname)).equals("丽丽"));
		click(center, R.id.re_changesex);
		ListView sexes = (ListView) popup().getContentView().findViewById(R.id.list_popdialog);
		// The member starts as the second option, so row 1 carries the tick; choosing 男 then
		// stores M on the server.
		assertEquals(View.VISIBLE, sexes.getAdapter().getView(1, null, sexes).findViewById(R.id.iv_ischoose).getVisibility());
		choose("男");
		waitUntil(() -> "M".equals(serverMember("sex")));
		waitUntil(() -> text(center.findViewById(R.id.sex)).equals("男"));
		// a member who has not set it gets the chooser with nothing marked
		MyApplication.curApp().getCurUser().sex = null;
		click(center, R.id.re_changesex);
		sexes = (ListView) popup().getContentView().findViewById(R.id.list_popdialog);
		// With sex set to null no row is ticked, which is checked on row 0.
		assertEquals(View.INVISIBLE, sexes.getAdapter().getView(0, null, sexes).findViewById(R.id.iv_ischoose).getVisibility());
	}
}
