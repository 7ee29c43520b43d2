package com.example.sdk.statisticssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the statistics SDK, which cannot be had: it takes the calls SCDataCollectionImpl
 * makes, keeps the init values and every reported event in order, and reports each through the log
 * (tag "StatisticsMainInit"). Nothing goes over the network.
 */
public class StatisticsMainInit {
    private static final String TAG = "StatisticsMainInit";
    private static final List<String> events = new ArrayList<>();
    private static String appid, deviceId, version, ip, netType;

    public static synchronized void SDKInit(String appid, String deviceId, String version, String ip, String netType) {
        StatisticsMainInit.appid = appid;
        StatisticsMainInit.deviceId = deviceId;
        StatisticsMainInit.version = version;
        StatisticsMainInit.ip = ip;
        StatisticsMainInit.netType = netType;
        keep("SDKInit", appid, deviceId, version, ip, netType);
    }

    /**
     * @return whether the SDK was initialised with this app id
     */
    public static synchronized boolean appStart(String market, String appid) {
        boolean started = appid != null && appid.equals(StatisticsMainInit.appid);
        keep("appStart", market, appid, started);
        return started;
    }

    public static void appStop() {
        keep("appStop");
    }

    public static void appLogin(String userid) {
        keep("appLogin", userid);
    }

    public static void newsInfoVisit(String userid, String infoid, String infoName, String infoAddress, String status) {
        keep("newsInfoVisit", userid, infoid, infoName, infoAddress, status);
    }

    public static void newsInfoCollect(String userid, String infoid, String infoName, String type) {
        keep("newsInfoCollect", userid, infoid, infoName, type);
    }

    public static void searchLog(String userid, String search) {
        keep("searchLog", userid, search);
    }

    public static void newsVideoPlay(String userid, String infoid, String infoName, int playtime, int backOrScreen) {
        keep("newsVideoPlay", userid, infoid, infoName, playtime, backOrScreen);
    }

    public static void tvPlay(String userid, String infoid, String infoName, int playtime) {
        keep("tvPlay", userid, infoid, infoName, playtime);
    }

    public static void livePlay(String userid, String infoid, String infoName, int playtime) {
        keep("livePlay", userid, infoid, infoName, playtime);
    }

    public static void commentaryLog(String userid, String infoid, String title, String content) {
        keep("commentaryLog", userid, infoid, title, content);
    }

    public static void shareLog(String userid, String infoid, String title, int shareType) {
        keep("shareLog", userid, infoid, title, shareType);
    }

    public static void thumbsUpLog(String userid, String infoid, String title, int status) {
        keep("thumbsUpLog", userid, infoid, title, status);
    }

    private static synchronized void keep(String name, Object... values) {
        String event = name + Arrays.toString(values);
        events.add(event);
        Log.i(TAG, event);
    }
}
