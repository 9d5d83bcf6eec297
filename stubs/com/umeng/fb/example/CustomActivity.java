package com.umeng.fb.example;

import android.app.Activity;

/**
 * Stand-in for the umeng feedback example's reply screen, which FeedbackPush is told to open.
 */
public class CustomActivity extends Activity {
}
