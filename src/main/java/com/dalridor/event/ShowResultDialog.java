/*
 * Builds a quiz summary from the right and wrong answer counts and shows it through the activity's
 * TitleActivityIF, with two no-op button events, or else shows an empty success toast. The text is
 * assembled span by span: the total in blue, the wrong count in red, the right count in green and
 * the accuracy percentage in red.
 */
package com.dalridor.event;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.dorvonix.base.BaseActivity;
import com.ui.toast.XToast;
import com.dalridor.text.AbsSpan;
import com.dalridor.text.CreateSS;
import com.dalridor.text.CreateSSIF;
import com.dalridor.text.XTextSpan;

public class ShowResultDialog extends AbsEvent {

	private int total;
	private int rightcount;
	private int errorcount;

	/**
	 * @param rightcount
	 *            正确的题数
	 * @param errorcount
	 *            做错的题数
	 */
	public ShowResultDialog(String eventname, BaseActivity context, int rightcount, int errorcount) {
		super(eventname, context);

		this.rightcount = rightcount;
		this.errorcount = errorcount;

		// The total is fixed here, so later changes to the counts would not update it.
		total = rightcount + errorcount;
	}

	@Override
	public void doEvent() {
		AbsEvent exit = new AbsEvent("取消", con) {
			@Override
			public void doEvent() {
			}
		};
		AbsEvent cancel = new AbsEvent("", con) {
			@Override
			public void doEvent() {

			}
		};

		// Spans appear in the dialog in the order they are added below.
		CreateSSIF css = CreateSS.Create();

		AbsSpan fcs = new XTextSpan();
		fcs.setContent("你本次总共做题");
		css.addSpan(fcs);
		AbsSpan fcs1 = new XTextSpan();
		fcs1.setContent(total + "");
		ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
		fcs1.addSpanObj(span);
		css.addSpan(fcs1);

		AbsSpan fcs2 = new XTextSpan();
		fcs2.setContent("道,做错");
		css.addSpan(fcs2);
		AbsSpan fcs3 = new XTextSpan();
		fcs3.setContent(errorcount + "");
		ForegroundColorSpan span1 = new ForegroundColorSpan(Color.RED);
		fcs3.addSpanObj(span1);
		css.addSpan(fcs3);
		AbsSpan fcs4 = new XTextSpan();
		fcs4.setContent("道,做对");
		css.addSpan(fcs4);
		AbsSpan fcs5 = new XTextSpan();
		fcs5.setContent(rightcount + "");
		ForegroundColorSpan span2 = new ForegroundColorSpan(Color.GREEN);
		fcs5.addSpanObj(span2);
		css.addSpan(fcs5);
		AbsSpan fcs6 = new XTextSpan();
		fcs6.setContent(("道,正确率"));
		css.addSpan(fcs6);
		float accuracy;
		float r = rightcount;
		// A total of zero or less becomes 1, so no answers gives 0/1 = 0.00% instead of a NaN
		// result.
		float t = total <= 0 ? 1 : total;
		// Example: 7 right and 3 wrong gives 7 / 10 * 100 = 70, formatted with two decimals as
		// "70.00".
		accuracy = r / t * 100;
		String result = String.format("%.2f", accuracy);
		AbsSpan fcs7 = new XTextSpan();
		fcs7.setContent(result + "%");
		ForegroundColorSpan span3 = new ForegroundColorSpan(Color.RED);
		fcs7.addSpanObj(span3);
		css.addSpan(fcs7);
		AbsSpan fcs8 = new XTextSpan();
		fcs8.setContent(",做题越多正确率越高才有机会进入排行榜哦。");
		css.addSpan(fcs8);
		if (getTAIF() != null) {
			getTAIF().showSpanDialog(css, exit, cancel, true);
		} else {
			XToast.getInstance().ShowToastSuc("");
		}
	}

}
