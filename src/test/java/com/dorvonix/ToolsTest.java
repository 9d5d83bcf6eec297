/*
 * Checks the shared helpers the screens use: DisplayImageOptionsUnits per method and drawable id,
 * an NM request for bytes that gets a plain answer, a thread upload through xUtils callbacks,
 * SysEng's delayed events after a cancel, and XToast durations. Callbacks write into one-element
 * arrays, and waitUntil loops until a value arrives or the event has run.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalridor.event.AbsEvent;
import com.dalridor.network.DisplayImageOptionsUnits;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;
import com.dalridor.syseng.SysEng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralrodex.yyg.R;
import com.ui.toast.XToast;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shared tools the screens rest on: picture options, requests, uploads, delayed events, toasts. */
public class ToolsTest extends AppTest {

	@Test
	public void pictureOptionsFitTheAskingMethodAndId() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		DisplayImageOptionsUnits units = DisplayImageOptionsUnits.getIns();
		// The EXACTLY options for default_head are asked for first, and the plain options for the
		// same id must still cache in memory and use IN_SAMPLE_POWER_OF_2, so each method keeps
		// options of its own.
		units.displayImageOptionsEXACTLY(R.drawable.default_head);
		DisplayImageOptions options = units.displayImageOptions(R.drawable.default_head);
		assertTrue(options.isCacheInMemory());
		assertEquals(ImageScaleType.IN_SAMPLE_POWER_OF_2, options.getImageScaleType());
		// After options for another drawable and the small variant have been asked for, the plain
		// default_head options must still show default_head while loading.
		units.displayImageOptions(R.drawable.default_product);
		units.displayImageOptionsSmall(R.drawable.default_head);
		options = units.displayImageOptions(R.drawable.default_head);
		assertEquals(R.drawable.default_head, shadowOf(options.getImageOnLoading(res)).getCreatedFromResId());
	}

	@Test
	public void aPlainAnswerToAGzipRequestIsAFailure() throws Exception {
		Object[] got = new Object[1];
		// A request for bytes whose final argument is false; an answer that is not gzip must reach
		// OnFail, and a null success is stored as the string "null" so the wait still ends.
		NM.getInstance().getNwif().requestBytes("http://api.shop.example:8080/markertCorade/api/appVersion?", new OnSucNetCallback<byte[]>() {
			public void onSuc(byte[] result) {
				got[0] = result == null ? "null" : result;
			}

			public void OnFail(VolleyError ve) {
				got[0] = ve;
			}
		}, false);
		// Ends on whichever callback fills got[0] first.
		waitUntil(() -> got[0] != null);
		assertTrue(got[0] instanceof VolleyError);
	}

	@Test
	public void theThreadUploadHandsTheAnswerToItsCallback() throws Exception {
		String[] answer = new String[1];
		// Uploads the photo() file for member number 13800000001; the answer must contain
		// "upload/", whether it arrives as the success result or as the failure message.
		NM.getInstance().getNwif().UploadFile(photo().getPath(), 1, "13800000001", new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> info) {
				answer[0] = info.result;
			}

			public void onFailure(HttpException error, String msg) {
				answer[0] = msg;
			}
		});
		waitUntil(() -> answer[0] != null);
		// A failure message without "upload/" fails this assertion as well.
		assertTrue(answer[0].contains("upload/"));
	}

	@Test
	public void delayedEventsRunAfterTheEarlierOnesAreCancelled() throws Exception {
		boolean[] ran = new boolean[1];
		// Cancels everything queued first; an event added afterwards with a 10 ms delay must still
		// run.
		SysEng.getInstance().cancelDelayEvent();
		SysEng.getInstance().addDelayEvent(new AbsEvent("later", null) {
			public void doEvent() {
				ran[0] = true;
			}
		}, 10);
		waitUntil(() -> ran[0]);
	}

	@Test
	public void toastsLastAsLongAsAsked() {
		XToast.getInstance().ShowToastText("保存成功", Toast.LENGTH_LONG);
		// The toast is shown through the main looper, so idle() runs it before the latest toast is
		// read.
		idle();
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		XToast.getInstance().ShowToastFail("保存失败", Toast.LENGTH_LONG);
		idle();
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
