package com.norrenia.push.aliyunpush;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the push library's popup screen (the real one wraps the Aliyun push SDK): opened for
 * a notification, it starts the launcher when {@link #isAppAlive()} is false, so the app comes up,
 * leaves the running app as it is when true, and finishes.
 */
public abstract class BasePopupPushActivity extends Activity {

    public abstract boolean isAppAlive();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // asked before super.onCreate, which makes this popup itself one of the app's activities
        boolean alive = isAppAlive();
        super.onCreate(savedInstanceState);
        if (!alive) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
        finish();
    }
}
