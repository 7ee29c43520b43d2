/*
 * Reads the active network from ConnectivityManager to tell whether the device is online and, if
 * so, which of the four type constants applies.
 */
package com.ds.analysis.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：0 无网络，1 WiFi，2 移动网络，3 其他
     */
    public static int getNetWorkType(Context context) {
        // Returning early when there is no active network, or it is not connected, keeps getType()
        // below from being called on a null info.
        if (!isNetworkAvailable(context)) {
            return NETWORK_NONE;
        }
        int type = getActiveNetworkInfo(context).getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any transport other than Wi-Fi or mobile, such as Ethernet, counts as NETWORK_OTHER.
        return type == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
