/*
 * Empty Activity subclass with no members of its own.
 */
package com.ralrodex.wxapi;

import android.app.Activity;

public class WXEntryActivity extends Activity {
}
