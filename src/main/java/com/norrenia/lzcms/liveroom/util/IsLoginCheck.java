package com.norrenia.lzcms.liveroom.util;

import android.app.Activity;

import com.norrenia.core.CoreApp;
import com.norrenia.core.common.Util.ToastUtils;

/**
 * Checks that a user is signed in before an action that needs an account; when none is, it asks
 * the user to sign in first.
 */
public class IsLoginCheck {
    private final Activity activity;

    public IsLoginCheck(Activity activity) {
        this.activity = activity;
    }

    public boolean checkLogin() {
        // Only the current account is checked, not the token.
        if (CoreApp.getInstance().getCurrentAccount() != null) {
            return true;
        }
        // This only shows a toast; the caller decides what to do on false.
        ToastUtils.toastMsgFunction(activity, "请先登录");
        return false;
    }
}
