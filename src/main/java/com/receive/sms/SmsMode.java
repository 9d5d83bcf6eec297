/*
 * Holds the full text of one received SMS, with all its parts joined.
 */
package com.receive.sms;

/**
 * 收到的一条短信
 */
public class SmsMode {
	public String body;
}
