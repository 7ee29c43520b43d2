/*
 * Reports which kind of network the device uses, as the type number from the system
 * ConnectivityManager, or -1 when there is no usable connection.
 */
package com.norrenia.coupon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Description:网络状态
 */
public class NetworkUtil {
    public static final int TYPE_NOT_CONNECTED = -1;

    /**
     * @return the ConnectivityManager type of the connected network, or TYPE_NOT_CONNECTED
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // An active network that is not yet connected counts as no connection, so callers get -1
        // in both cases.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return activeNetwork.getType();
        }
        return TYPE_NOT_CONNECTED;
    }
}
