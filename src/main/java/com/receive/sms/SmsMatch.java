/*
 * Pulls a verification code out of an SMS body using one precompiled regular expression.
 */
package com.receive.sms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从短信内容中取验证码
 */
public class SmsMatch {
	/**
	 * The lookarounds stop a run from being cut out of a longer number: 1234567 has no
	 * four-to-six-digit run that stands alone, so nothing matches.
	 */
	private static final Pattern CODE = Pattern.compile("(?<![0-9])[0-9]{4,6}(?![0-9])");

	/**
	 * 返回短信里第一个4到6位的数字，没有时返回null
	 */
	public static String matchRegistCode(String body) {
		if (body == null) {
			return null;
		}
		Matcher m = CODE.matcher(body);
		return m.find() ? m.group() : null;
	}
}
