/*
 * App-wide values: the screen width and height set at runtime, and the title, link and message
 * choices used when sharing.
 */
package com.dorvonix.util;

/**
 * 常量
 */
public class Const {
	/** 屏幕宽高，MyApplication启动时写入 */
	public static int SW;
	public static int SH;

	/** 分享 */
	public static final String SHARE_TITLE = "一元云购";
	public static final String SHARE_URL = "http://app.example:8080/markertCorade/";
	public static final String[] SHARE_C = { "一元就能买到心仪的好东西，快来参与吧！", "每件商品都有机会被你带回家，一起来云购！" };
}
