/*
 * Fetches contest data with a GET on an IO thread and turns the JSON body into the requested class
 * with Gson. Both public calls go through one helper, which prefixes the app's contest base
 * address and sends the current token.
 */
package com.norrenia.procamera.busniness;

import android.content.Context;

import com.google.gson.Gson;
import com.norrenia.core.CoreApp;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.procamera.model.ActivityInfoEntry;
import com.norrenia.procamera.model.PaikeActInfoBean;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The contest server's activity details and statistics; answers reach the observer on the main
 * thread, failures as onError.
 */
public class ActivityCameApi {
    /**
     * One Gson instance serves every request; Gson can be shared across threads.
     */
    private final Gson gson = new Gson();

    public ActivityCameApi(Context context) {
    }

    public void getActivtiyInfo(long activityId, Observer<ActivityInfoEntry> observer) {
        get("/public/activities/" + activityId, ActivityInfoEntry.class, observer);
    }

    /** The statistics with at most userCount participants. */
    public void getActivtiyStaticInfo(long activityId, int userCount, Observer<PaikeActInfoBean> observer) {
        get("/public/activities/" + activityId + "/statistics?user_count=" + userCount, PaikeActInfoBean.class, observer);
    }

    private <T> void get(String path, final Class<T> type, Observer<T> observer) {
        // The base address is read when the call is made, not later when the observable runs.
        final String url = CoreApp.getInstance().getActivityCameraUrl() + path;
        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // Runs only once subscribed. A network or parse exception ends the stream with
                // onError, and so does a body that parses to null, since fromCallable refuses a
                // null value.
                return gson.fromJson(HttpUtil.execute(HttpUtil.request(url, CoreApp.getInstance().getCurrentToken()).build()), type);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
