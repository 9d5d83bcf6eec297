/*
 * Toast calls that take their own Context, optionally posting through a given Handler.
 */
package com.ui.toast;

import android.content.Context;
import android.os.Handler;

public interface XToastServiceIF {
	void ServiceShowToast(Context context,String text);
	void ServiceShowToast(Context context,Handler handler,String text);
}
