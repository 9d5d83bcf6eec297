/*
 * Builds one span string from three XTextSpan pieces through CreateSS, with a red foreground span
 * attached only to the middle piece, and checks where that span lands and what the piece keeps
 * afterwards.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.dalridor.text.AbsSpan;
import com.dalridor.text.CreateSS;
import com.dalridor.text.CreateSSIF;
import com.dalridor.text.XTextSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dialog text rule (TitleActivity.showSpanDialog): each piece's spans cover that piece only. */
@RunWith(RobolectricTestRunner.class)
public class SpanTest {
	@Test
	public void eachPiecesSpanCoversItsOwnText() {
		CreateSSIF css = CreateSS.Create();
		AbsSpan first = new XTextSpan();
		first.setContent("做错");
		css.addSpan(first);
		AbsSpan number = new XTextSpan();
		number.setContent("12");
		ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
		number.addSpanObj(red);
		css.addSpan(number);
		AbsSpan last = new XTextSpan();
		last.setContent("道");
		css.addSpan(last);
		SpannableString text = css.getSpanString();
		assertEquals("做错12道", text.toString());
		// "做错" is two characters, so the "12" piece covers indices 2 up to 4 (the end is
		// exclusive), and red must cover exactly that range.
		assertEquals(2, text.getSpanStart(red));
		assertEquals(4, text.getSpanEnd(red));
		assertEquals(0, number.getSpanObjList().size());
	}
}
