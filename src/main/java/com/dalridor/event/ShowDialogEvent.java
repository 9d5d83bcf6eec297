/*
 * Shows the content field as one text span in a dialog through the activity's TitleActivityIF. The
 * dialog's buttons get two events that do nothing. If the activity lacks that interface, it shows
 * a success toast with an empty string instead.
 */
package com.dalridor.event;

import android.support.v4.app.FragmentActivity;

import com.ui.toast.XToast;
import com.dalridor.text.AbsSpan;
import com.dalridor.text.CreateSS;
import com.dalridor.text.CreateSSIF;
import com.dalridor.text.XTextSpan;

/**
 * @description 显示Dialog事件
 */
public class ShowDialogEvent extends AbsEvent {
	public String content;// 内容

	public ShowDialogEvent(String eventname, FragmentActivity con) {
		super(eventname, con);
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

		CreateSSIF css = CreateSS.Create();
		AbsSpan fcs = new XTextSpan();
		// Concatenating with an empty string means a null content is shown as the text "null".
		fcs.setContent(content + "");
		css.addSpan(fcs);
		if (getTAIF() != null) {
			getTAIF().showSpanDialog(css, exit, cancel, true);
		} else {
			XToast.getInstance().ShowToastSuc("");
		}

	}

}
