/*
 * Counts the app as alive while the App singleton reports a top activity; any exception during
 * that check is printed and counts as not alive.
 */
package com.ds.danba.aliapi;

import com.norrenia.push.aliyunpush.BasePopupPushActivity;
import com.ds.app.App;

public class AliPopupPushActivity extends BasePopupPushActivity {

    @Override
    public boolean isAppAlive() {
        try {
            return App.getInstance().getTopActivity() != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
