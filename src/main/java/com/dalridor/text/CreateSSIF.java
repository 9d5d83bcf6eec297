/*
 * Contract for queuing span pieces, then producing the combined styled string.
 */
package com.dalridor.text;

import android.text.SpannableString;

@SuppressWarnings("rawtypes")
public interface CreateSSIF {

	 void addSpan(AbsSpan absspan);
	 
	 SpannableString getSpanString();
	 
}
