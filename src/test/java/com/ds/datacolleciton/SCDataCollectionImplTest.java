/*
 * Tests SCDataCollectionImpl by reading what the statistics SDK logs under the StatisticsMainInit
 * tag through ShadowLog. init is checked with permissions granted and denied, startApp before and
 * after init, and each tracking call for which module it reports and how modules, share types,
 * statuses and zero ids become SDK codes. Each log message is a method name with its arguments in
 * brackets, which reported and awaitSdkInit read back.
 */
package com.ds.datacolleciton;

import static com.ds.datacolleciton.constant.Constants.MODULE.*;
import static com.ds.datacolleciton.constant.Constants.SHARE.*;
import static com.ds.datacolleciton.constant.Constants.STATUS.FALSE;
import static com.ds.datacolleciton.constant.Constants.STATUS.TRUE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ds.datacolleciton.constant.Constants;
import com.gun0912.tedpermission.TedPermissionActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SCDataCollectionImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IDataCollection collection = new SCDataCollectionImpl();

    @Test
    public void initWithPermissionsGrantedOrDeniedInitialisesSdkWithDeviceValues() throws Exception {
        // A fixed ANDROID_ID, so the reported device id can be compared with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        // Wi-Fi is the active network, so init must report the net type WIFI.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        collection.init(app, "granted-app");
        assertDeviceValues(awaitSdkInit("granted-app"), "WIFI");
        // With all permissions granted, init requests nothing, so no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        // An LTE mobile network, for which init must report 4G.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, true));
        collection.init(app, "denied-app");
        // Denied permissions make init start TedPermissionActivity; building it from that intent
        // lets the test answer the request.
        Activity asking = Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE), Arrays.asList(request.requestedPermissions));
        // Even with both permissions denied, init still reports SDKInit with the same device
        // values.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(asking.isFinishing());
        assertDeviceValues(awaitSdkInit("denied-app"), "4G");
    }

    @Test
    public void startAppFailsBeforeInitAndSucceedsAfterIt() throws Exception {
        // startApp returns false before init, and after init returns true only for the app id init
        // was given.
        assertFalse(collection.startApp("start-app"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        collection.init(app, "start-app");
        awaitSdkInit("start-app");
        assertTrue(collection.startApp("start-app"));
        assertFalse(collection.startApp("other-app"));
    }

    @Test
    public void onlyCmsVisitsCommentsSharesAndLikesAndOnlyCollectingAreReported() {
        // None of LIVE, TVCHANNEL or OTHER gets visits, comments, shares or likes reported, and a
        // CMS collect with FALSE is dropped too.
        for (Constants.MODULE module : Arrays.asList(LIVE, TVCHANNEL, OTHER)) {
            collection.newsInfoVisit(module, 1, 2, "n", "a", TRUE);
            collection.comment(module, 1, 2, "t", "c");
            collection.share(module, 1, 2, "t", wechat);
            collection.thumbsUp(module, 1, 2, "t", TRUE);
        }
        collection.collect(CMS, 1, 2, "n", FALSE);
        assertEquals(Collections.emptyList(), reported());

        collection.newsInfoVisit(CMS, 1, 2, "n", "a", TRUE);
        collection.comment(CMS, 1, 2, "t", "c");
        collection.share(CMS, 1, 2, "t", wechat);
        collection.thumbsUp(CMS, 1, 2, "t", TRUE);
        collection.collect(CMS, 1, 2, "n", TRUE);
        // CMS codes: a wechat share logs 0, a TRUE visit 0, a TRUE like 1 and a collect 0. The
        // visit logs its fourth argument empty although "a" was passed.
        assertEquals(Arrays.asList("newsInfoVisit[1, 2, n, , 0]", "commentaryLog[1, 2, t, c]", "shareLog[1, 2, t, 0]",
                "thumbsUpLog[1, 2, t, 1]", "newsInfoCollect[1, 2, n, 0]"), reported());
    }

    @Test
    public void modulesShareTypesStatusesAndZeroIdsAreMappedToSdkCodes() {
        collection.collect(LIVE, 1, 2, "n", TRUE);
        collection.collect(TVCHANNEL, 1, 2, "n", TRUE);
        collection.collect(OTHER, 1, 2, "n", TRUE);
        collection.share(CMS, 1, 2, "t", weibo);
        collection.share(CMS, 1, 2, "t", QQ);
        collection.share(CMS, 1, 2, "t", other);
        collection.newsInfoVisit(CMS, 1, 2, "n", "a", FALSE);
        collection.thumbsUp(CMS, 1, 2, "t", FALSE);
        collection.newsVideoPlay(1, 2, "n", 30, TRUE);
        collection.newsVideoPlay(1, 2, "n", 30, FALSE);
        collection.login(0);
        collection.tvPlay(0, 0, "n", 5);
        // LIVE and TVCHANNEL collect as 2 and OTHER as 3. weibo, QQ and other share as 1, 2 and 3.
        // A FALSE visit logs 1, a FALSE like 2, and a video play 1 for TRUE and 0 for FALSE. Zero
        // ids log as empty: login(0) has no argument, and tvPlay's ids are blank.
        assertEquals(Arrays.asList("newsInfoCollect[1, 2, n, 2]", "newsInfoCollect[1, 2, n, 2]", "newsInfoCollect[1, 2, n, 3]",
                "shareLog[1, 2, t, 1]", "shareLog[1, 2, t, 2]", "shareLog[1, 2, t, 3]",
                "newsInfoVisit[1, 2, n, , 1]", "thumbsUpLog[1, 2, t, 2]", "newsVideoPlay[1, 2, n, 30, 1]", "newsVideoPlay[1, 2, n, 30, 0]",
                "appLogin[]", "tvPlay[, , n, 5]"), reported());
    }

    private void assertDeviceValues(List<String> init, String netType) throws Exception {
        // Positions in the init values: 1 is the device id, 2 the version, 3 the IP address and 4
        // the net type.
        assertEquals(Arrays.asList("a1b2c3d4", "1.2.0", netType), Arrays.asList(init.get(1), init.get(2), init.get(4)));
        List<String> addresses = new ArrayList<>();
        // The IP must be one of the IPv4 addresses on up, non-loopback interfaces of this machine;
        // if there are none, the reported IP must be empty.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback() && address instanceof Inet4Address)
                    addresses.add(address.getHostAddress());
            }
        }
        assertTrue(init.get(3), addresses.isEmpty() ? init.get(3).isEmpty() : addresses.contains(init.get(3)));
    }

    /** Waits for the SDKInit the background thread reports with this app id; returns its values. */
    private static List<String> awaitSdkInit(String appid) throws InterruptedException {
        // Polls the log up to 500 times at 10 ms, about 5 s.
        for (int i = 0; i < 500; i++) {
            for (String event : reported()) {
                // The comma after the id stops one app id from matching a longer one. substring(8)
                // drops the 8-character "SDKInit[" and the closing bracket, and split with limit
                // -1 keeps empty values so positions stay fixed.
                if (event.startsWith("SDKInit[" + appid + ","))
                    return Arrays.asList(event.substring(8, event.length() - 1).split(", ", -1));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("SDK not initialised with " + appid);
    }

    /**
     * Every message logged under the tag, in logging order.
     */
    private static List<String> reported() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsMainInit"))
            events.add(item.msg);
        return events;
    }
}
