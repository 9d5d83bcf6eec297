/*
 * A plain text piece whose size is its content's character count.
 */
package com.dalridor.text;

public class XTextSpan extends AbsSpan {

	@Override
	public int getSize() {
		return getContent().length();
	}

}
