/*
 * deliverSms scans shop.smsOutbox under the shop's lock and keeps the last matching SMS, and pdu
 * packs the sender digits in swapped nibbles and the text as length-prefixed UTF-16BE.
 */
package backend;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the SMS gateway and the phone: takes the newest SMS the replacement backend sent to
 * a number and delivers it to the app as the phone would, an SMS_RECEIVED broadcast carrying a
 * 3GPP SMS-DELIVER PDU (UCS-2 text).
 */
public class Phone {

	/** Delivers the newest SMS sent to phone; returns its text, or null when there is none. */
	public static String deliverSms(Context context, Shop shop, String phone) {
		String text = null;
		synchronized (shop) {
			for (String[] sms : shop.smsOutbox) {
				if (sms[0].equals(phone)) {
					text = sms[1];
				}
			}
		}
		if (text != null) {
			Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
			intent.putExtra("pdus", new Object[] { pdu("10690000", text) });
			intent.putExtra("format", "3gpp");
			context.sendBroadcast(intent);
		}
		return text;
	}

	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no SMSC
		out.write(0x04); // SMS-DELIVER, no more messages
		out.write(from.length());
		out.write(0x81); // unknown numbering plan
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0x00); // protocol id
		out.write(0x08); // UCS-2
		byte[] stamp = { 0x62, 0x21, 0x61, 0x10, 0x50, 0x00, 0x23 }; // 2026-12-16 01:05:00 +08
		out.write(stamp, 0, stamp.length);
		byte[] ud = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		out.write(ud.length);
		out.write(ud, 0, ud.length);
		return out.toByteArray();
	}
}
