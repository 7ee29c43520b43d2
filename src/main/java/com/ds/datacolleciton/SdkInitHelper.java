/*
 * Collects the values a statistics SDK setup needs: a device id, the app's version name, the
 * device's IPv4 address and a label for the current connection. Each getter queries the system
 * afresh and returns a fallback ("" or the ANDROID_ID) instead of throwing on the failures it
 * catches. No getter depends on another, so they can be called in any order.
 */
package com.ds.datacolleciton;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Reads the device details the statistics SDK is initialised with.
 */
public class SdkInitHelper {
    private final Context context;

    public SdkInitHelper(Context context) {
        this.context = context;
    }

    /**
     * The IMEI where READ_PHONE_STATE is granted and the system still hands it out (before Android
     * 10), otherwise the ANDROID_ID.
     */
    @SuppressWarnings("deprecation")
    public String getDeviceId() {
        String id = null;
        // The IMEI is only read below Android 10 with READ_PHONE_STATE granted; otherwise id stays
        // null, and a null or empty IMEI also falls back to ANDROID_ID on return.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return TextUtils.isEmpty(id) ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : id;
    }

    public String getVersion() {
        try {
            // Flag 0 asks for no extra package details, since only versionName is used.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown version is reported as an empty string rather than null.
            return "";
        }
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, "" when there is none.
     */
    public String getIP() {
        try {
            // Interfaces are walked in the order the system lists them, so with several active
            // ones the first listed wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down interfaces are skipped, and so is loopback so its address is never
                // reported.
                if (!networkInterface.isUp() || networkInterface.isLoopback())
                    continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are passed over; the first IPv4 address on the interface is
                    // returned at once.
                    if (address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            // A failure listing interfaces gives the same empty string as having no address.
            return "";
        }
        return "";
    }

    /**
     * "WIFI", the type name of another connection, "2G"/"3G"/"4G"/"5G" on mobile data, "" when
     * offline.
     */
    @SuppressWarnings("deprecation")
    public String getNetType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        if (info == null || !info.isConnected())
            return "";
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "WIFI";
        // Other non-mobile types, such as ethernet, return the system's own type name unchanged.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE)
            return info.getTypeName();
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // An unknown subtype returns the system's subtype name instead of a generation label.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return info.getSubtypeName();
            // Every subtype not listed above, including the UMTS, HSPA and EVDO families, is
            // reported as 3G.
            default:
                return "3G";
        }
    }
}
