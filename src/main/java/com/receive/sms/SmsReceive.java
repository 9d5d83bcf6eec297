/*
 * Listens for incoming SMS broadcasts, one receiver per Context, and hands each message's text to
 * a Handler as message 999 carrying an SmsMode. A single shared instance keeps the receivers in a
 * map keyed by Context. That map lets a second registration for the same Context drop the earlier
 * receiver first, and lets unregistering find the receiver to remove.
 */
package com.receive.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信监听：收到短信后以what=999、obj=SmsMode发给注册时给的Handler
 */
public class SmsReceive {
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private static SmsReceive instence;
	private final Map<Context, BroadcastReceiver> receivers = new HashMap<Context, BroadcastReceiver>();

	public static synchronized SmsReceive getInstence() {
		if (instence == null) {
			instence = new SmsReceive();
		}
		return instence;
	}

	public void registSmsReceive(Context con, final Handler handler) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A long SMS arrives as several PDUs, and their bodies are appended in order to
				// rebuild the whole text.
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
				String format = intent.getStringExtra("format");
				SmsMode mode = new SmsMode();
				StringBuilder body = new StringBuilder();
				for (Object pdu : pdus) {
					body.append(SmsMessage.createFromPdu((byte[]) pdu, format).getMessageBody());
				}
				mode.body = body.toString();
				Message msg = handler.obtainMessage(999, mode);
				handler.sendMessage(msg);
			}
		};
		// Any receiver already registered for this Context is dropped first, so a Context never
		// holds two and no message is delivered twice.
		unregistSmsReceive(con);
		receivers.put(con, receiver);
		con.registerReceiver(receiver, new IntentFilter(SMS_RECEIVED));
	}

	public void unregistSmsReceive(Context con) {
		// Does nothing when no receiver is stored for this Context, so calling it twice is
		// harmless.
		BroadcastReceiver receiver = receivers.remove(con);
		if (receiver != null) {
			con.unregisterReceiver(receiver);
		}
	}
}
