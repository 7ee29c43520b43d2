package com.norrenia.thirdloginandshare.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the sign-in/share library's WeChat callback screen (the real one wraps the WeChat
 * SDK): it takes the callback WeChat opens it with and finishes; no one is signed in by it.
 */
public class BaseWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
