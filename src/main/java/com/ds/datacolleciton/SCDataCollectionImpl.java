/*
 * Forwards analytics events from the IDataCollection contract to the StatisticsMainInit SDK,
 * turning ids into strings and enum values into the SDK's numeric or string codes. init asks for
 * phone and network state permissions, then starts the SDK on a new thread whether they are
 * granted or denied. Most content events are dropped unless the module is CMS, and collect reports
 * only a TRUE status.
 */
package com.ds.datacolleciton;

import android.Manifest;
import android.content.Context;

import com.ds.datacolleciton.constant.Constants;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.Random;

public class SCDataCollectionImpl implements IDataCollection {
    @Override
    public void init(final Context context, final String appid) {
        // check() starts the request, and one of the two listener callbacks then runs initSDK.
        TedPermission.with(context).setPermissions(Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.ACCESS_WIFI_STATE
                , android.Manifest.permission.ACCESS_NETWORK_STATE).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                initSDK(context, appid);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList) {
                // Denial also starts the SDK, so a refused permission never stops initialisation.
                initSDK(context, appid);
            }
        }).check();
    }

    private void initSDK(final Context context, final String appid) {
        // init returns before SDKInit finishes; nothing here waits for the thread or orders later
        // events after it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SdkInitHelper helper = new SdkInitHelper(context);
                StatisticsMainInit.SDKInit(appid, helper.getDeviceId(), helper.getVersion(), helper.getIP(), helper.getNetType(context));
            }
        }).start();
    }

    @Override
    public boolean startApp(String appid) {
        // Picks one of three market names at random on each start. nextInt gives an index inside
        // the array, so the bounds check always passes.
        String[] markes = {"huawei", "oppo", "xiaomi"};
        Random random = new Random();
        int index = random.nextInt(markes.length);
        if (index < markes.length)
            return StatisticsMainInit.appStart(markes[index], appid);
        return false;
    }

    @Override
    public void stopApp() {
        StatisticsMainInit.appStop();
    }

    @Override
    public void login(long userid) {
        // A user id of 0 is sent as an empty string by longToString.
        StatisticsMainInit.appLogin(longToString(userid));
    }

    @Override
    public void newsInfoVisit(Constants.MODULE module, long userid, long infoid, String infoName, String infoAddress, Constants.STATUS status) {
        if (module != Constants.MODULE.CMS)
            return;
        // infoAddress is not forwarded and an empty string is passed in its place; status TRUE is
        // sent as "0", any other status as "1".
        StatisticsMainInit.newsInfoVisit(longToString(userid), longToString(infoid), infoName, "", status == Constants.STATUS.TRUE ? "0" : "1");
    }

    @Override
    public void collect(Constants.MODULE module, long userid, long infoid, String infoName, Constants.STATUS status) {
        // Only a collect action is reported; any other status returns before calling the SDK.
        if (status != Constants.STATUS.TRUE)
            return;
        // Module codes: CMS gives "0", LIVE or TVCHANNEL gives "2", and any other module keeps
        // "3".
        String type = "3";
        if (module == Constants.MODULE.CMS) {
            type = "0";
        } else if (module == Constants.MODULE.LIVE || module == Constants.MODULE.TVCHANNEL) {
            type = "2";
        }
        StatisticsMainInit.newsInfoCollect(longToString(userid), longToString(infoid), infoName, type);
    }

    @Override
    public void search(long userid, String search) {
        StatisticsMainInit.searchLog(longToString(userid), search);
    }

    @Override
    public void newsVideoPlay(long userid, long infoid, String infoName, int playtime, Constants.STATUS backOrScreen) {
        // backOrScreen is sent as 1 for TRUE and 0 otherwise.
        StatisticsMainInit.newsVideoPlay(longToString(userid), longToString(infoid), infoName, playtime, backOrScreen == Constants.STATUS.TRUE ? 1 : 0);

    }

    @Override
    public void tvPlay(long userid, long infoid, String infoname, int playttime) {
        StatisticsMainInit.tvPlay(longToString(userid), longToString(infoid), infoname, playttime);
    }

    @Override
    public void livePlay(long userid, long infoid, String infoName, int palyTime) {
        StatisticsMainInit.livePlay(longToString(userid), longToString(infoid), infoName, palyTime);
    }

    @Override
    public void comment(Constants.MODULE module, long userid, long infoid, String title, String content) {
        if (module != Constants.MODULE.CMS)
            return;
        StatisticsMainInit.commentaryLog(longToString(userid), longToString(infoid), title, content);
    }

    @Override
    public void share(Constants.MODULE module, long userid, long infoid, String title, Constants.SHARE shareType) {
        if (module != Constants.MODULE.CMS)
            return;
        // Share codes: wechat 0, weibo 1, QQ 2, and any other share type keeps 3; a null shareType
        // throws NullPointerException at the switch.
        int type = 3;
        switch (shareType) {
            case weibo:
                type = 1;
                break;
            case QQ:
                type = 2;
                break;
            case wechat:
                type = 0;
                break;
        }
        StatisticsMainInit.shareLog(longToString(userid), longToString(infoid), title, type);
    }

    @Override
    public void thumbsUp(Constants.MODULE module, long userid, long infoid, String title, Constants.STATUS status) {
        if (module != Constants.MODULE.CMS)
            return;
        // status TRUE is sent as 1 and any other status as 2.
        StatisticsMainInit.thumbsUpLog(longToString(userid), longToString(infoid), title, status == Constants.STATUS.TRUE ? 1 : 2);
    }

    private String longToString(long value) {
        // Example: 42 becomes "42" and -5 becomes "-5", but 0 becomes "".
        return value == 0 ? "" : String.valueOf(value);
    }
}
