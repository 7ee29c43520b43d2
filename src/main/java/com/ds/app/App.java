/*
 * Application subclass that hands itself to two library managers at startup. Through lifecycle
 * callbacks it keeps its activities in a list ordered by last resume, so getTopActivity returns
 * the most recently resumed live one. The three url getters answer the library interfaces from
 * string resources and ApkBuildConfigUtil.
 */
package com.ds.app;

import android.app.Activity;
import android.os.Bundle;

import com.norrenia.core.AppApiManager;
import com.norrenia.core.CoreApp;
import com.norrenia.core.IAppApi;
import com.norrenia.ganzcms.app.util.ApkBuildConfigUtil;
import com.norrenia.lzcms.liveroom.business.AppManager;
import com.norrenia.lzcms.liveroom.business.IApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: registers itself with the libraries' managers and keeps track of its
 * live activities, the last resumed one on top.
 */
public class App extends CoreApp implements IAppApi, IApp {
    /**
     * Holds every activity not yet destroyed, latest resume last. An entry leaves only on destroy,
     * so a paused or stopped activity can still be the top.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        // Throws ClassCastException unless CoreApp.getInstance() returns an App.
        return (App) CoreApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppApiManager.getInstance().setAppApi(this);
        AppManager.getInstance().setIApp(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing before adding moves an activity that is already listed to the end and
                // keeps one entry per activity. For example, [A, B] with A resumed becomes [B, A].
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Without this, finished activities would stay listed and getTopActivity could
                // return one.
                activities.remove(activity);
            }
        });
    }

    public Activity getTopActivity() {
        // Null before any activity is created or after all have been destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public String getActivityCameraUrl() {
        return getString(R.string.activity_camera_url);
    }

    @Override
    public String getCouponServerUrl() {
        return getString(R.string.coupon_server_url);
    }

    @Override
    public String getMobileWebUrl() {
        return ApkBuildConfigUtil.getChildApkWebScheme();
    }
}
