package com.norrenia.core.common.Util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrenia.core.exception.ApiException;

import org.json.JSONObject;

public class ToastUtils {

    public static void toastMsgFunction(Context context, String msg) {
        // A null context or empty text shows nothing.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the server's "message" when the error carries a JSON body, else the error text. */
    public static void toastApiexceFunction(Context context, ApiException e) {
        String msg = e == null ? null : e.getMessage();
        // HttpUtil errors read "<status> error: <body>", so the JSON starts at the first '{'; "400
        // error: {"message":"expired"}" shows "expired".
        int start = msg == null ? -1 : msg.indexOf('{');
        if (start >= 0) {
            try {
                // With no "message" field the whole text is shown.
                msg = new JSONObject(msg.substring(start)).optString("message", msg);
            } catch (Exception ignored) {
                // not JSON: show the whole text
            }
        }
        toastMsgFunction(context, msg);
    }
}
