/*
 * Toast API of the shared instance: success, text and failure toasts with an optional duration,
 * clear, and an unshown failure toast.
 */
package com.ui.toast;

import android.widget.Toast;

public interface XToastIF extends XToastServiceIF{
	void ShowToastSuc(String text,int times);
	void ShowToastSuc(String text);
	void ShowToastText(String text,int times);
	void ShowToastText(String text);
	void ShowToastFail(String text,int times);
	void ShowToastFail(String text);
	void clear();
	Toast makeFailToast(String txt);
}
