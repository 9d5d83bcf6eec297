/*
 * Builds one SpannableString from queued AbsSpan pieces. addSpan collects the pieces, and
 * getSpanString joins their content, then attaches each piece's span objects over the range that
 * piece covers.
 */
package com.dalridor.text;

import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class CreateSS implements CreateSSIF {

	private CreateSS() {
		list = new ArrayList<AbsSpan>();
	}

	public static CreateSSIF Create() {
		return new CreateSS();
	}

	@Override
	public void addSpan(AbsSpan absspan) {
		list.add(absspan);
	}

	@Override
	public SpannableString getSpanString() {
		// The result is built once and cached, and the list is dropped afterwards, so every
		// addSpan call must come before the first getSpanString.
		if (this.ss != null) {
			return ss;
		}
		try {

			StringBuilder sc = new StringBuilder();
			for (AbsSpan absspan : list) {
				sc.append("" + absspan.getContent());
			}

			this.ss = new SpannableString(sc.toString());
			int start = 0;
			int end = 0;
			for (AbsSpan absspan : list) {
				// Each piece covers getSize characters after the previous one. For example, sizes
				// 2 and 3 give ranges 0–2 and 2–5, so getSize must match the appended content's
				// length.
				end += absspan.getSize();
				List<Object> objlist = absspan.getSpanObjList();
				for (Object o : objlist) {
					if (o != null)
						ss.setSpan(o, start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				}
				start = end;
				objlist.clear();
			}
			
			list.clear();
			list = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ss;
	}

	private List<AbsSpan> list = null;
	private SpannableString ss;

}
