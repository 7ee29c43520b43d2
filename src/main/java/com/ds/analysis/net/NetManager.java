/*
 * Sends session, page-view and event records through a Retrofit LogApi, in two modes. The *Execute
 * methods block the calling thread and return whether the server reported success, leaving any
 * failure handling to the caller. The other three run the call on an io thread and handle the
 * outcome on the Android main thread. When the outcome is unsuccessful or an error, they store the
 * data through DataBaseManager. For page views and events, each detail item is stored separately.
 * All calls share one lazily created instance whose OkHttp client adds HeadRequestInterceptor's
 * headers.
 */
package com.ds.analysis.net;

import android.annotation.SuppressLint;

import com.ds.analysis.database.DataBaseManager;
import com.ds.analysis.entity.EventData;
import com.ds.analysis.entity.PageViewData;
import com.ds.analysis.entity.PostEventData;
import com.ds.analysis.entity.PostPageViewData;
import com.ds.analysis.entity.ResponseData;
import com.ds.analysis.entity.SessionData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class NetManager {
    /**
     * Read only when the singleton is first built, because apiService's initializer passes it to
     * Retrofit. It must hold a valid URL before the first call, and later changes are not picked
     * up.
     */
    public static String base_url = "";


    /**
     * Built once per instance. Every request therefore goes through the client from getClient and
     * its signing interceptor.
     */
    private LogApi apiService = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(base_url)
            .client(getClient())
            .build()
            .create(LogApi.class);

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NetManager instance = null;

    private NetManager() {
    }

    private static NetManager getInstance() {
        if (instance == null) {
            synchronized (NetManager.class) {
                // The second null check stops two threads that both passed the outer check from
                // creating two instances.
                if (instance == null) instance = new NetManager();
            }
        }
        return instance;
    }

    private static LogApi getApi() {
        return getInstance().apiService;
    }

    /**
     * Installed as a network interceptor, so the headers are computed for the request actually
     * sent over the network.
     */
    private static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(new HeadRequestInterceptor())
                .build();
    }

    public static boolean logSessionExecute(SessionData data) {
        try {
            // Synchronous, so it must not run on the Android main thread. Retrofit returns a null
            // body for non-2xx responses, and that case yields false.
            ResponseData result = getApi().logSession(data).execute().body();
            // Only logs when the body exists and reports failure. A null body or an IOException
            // returns false without going through this method.
            checkResponseLog("会话上报失败：", result);
            return result != null && result.isSucceed();
        } catch (IOException e) {
            e.printStackTrace();
            Timber.e(e, "会话上报失败");
        }
        return false;
    }

    public static boolean logPageViewExecute(PostPageViewData data) {
        try {
            // Same contract as logSessionExecute: true only for a non-null body whose isSucceed is
            // true.
            ResponseData result = getApi().logPageView(data).execute().body();
            checkResponseLog("界面浏览上报失败：", result);
            return result != null && result.isSucceed();
        } catch (IOException e) {
            e.printStackTrace();
            Timber.e(e, "页面浏览上报失败");
        }
        return false;
    }

    public static boolean logEventExecute(PostEventData data) {
        try {
            // Same contract as logSessionExecute, applied to events.
            ResponseData result = getApi().logEvent(data).execute().body();
            checkResponseLog("事件上报失败：", result);
            return result != null && result.isSucceed();
        } catch (IOException e) {
            e.printStackTrace();
            Timber.e(e, "事件上报失败");
        }
        return false;
    }

    @SuppressLint("CheckResult")
    public static void logSession(SessionData data) {
        // Fire-and-forget: the subscription is not kept, so the call cannot be cancelled and the
        // caller gets no result.
        Observable.just(data)
                .map(request -> {
                    // An IOException from execute reaches the error consumer. RxJava's map also
                    // rejects a null return, so a null body is routed to the error consumer as
                    // well.
                    Response<ResponseData> responseData = getApi().logSession(request).execute();
                    return responseData.body();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    checkResponseLog("会话上报失败：", result);
                    if (result == null || !result.isSucceed()) {
                        // A body that reports failure stores the whole SessionData through
                        // DataBaseManager.
                        DataBaseManager.insertSessionLog(data);
                    }
                }, throwable -> {
                    // Network errors and null bodies also store the session, so nothing is dropped
                    // silently.
                    DataBaseManager.insertSessionLog(data);
                    Timber.e(throwable, "会话事件上报失败");
                });
    }

    @SuppressLint("CheckResult")
    public static void logPageView(PostPageViewData data) {
        Observable.just(data)
                .map(request -> {
                    Response<ResponseData> responseData = getApi().logPageView(request).execute();
                    return responseData.body();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    checkResponseLog("页面浏览上报失败：", result);
                    if (result == null || !result.isSucceed()) {
                        // The wrapper itself is not stored, only each PageViewData in its details,
                        // which must therefore not be null.
                        List<PageViewData> pages = data.getDetails();
                        for (PageViewData page : pages) {
                            DataBaseManager.insertPageLog(page);
                        }
                    }
                }, throwable -> {
                    // Error path: the same per-page storage as a failed body.
                    List<PageViewData> pages = data.getDetails();
                    for (PageViewData page : pages) {
                        DataBaseManager.insertPageLog(page);
                    }
                    Timber.e(throwable, "页面浏览上报失败");
                });
    }

    @SuppressLint("CheckResult")
    public static void logEvent(PostEventData data) {
        Observable.just(data)
                .map(request -> {
                    Response<ResponseData> responseData = getApi().logEvent(request).execute();
                    return responseData.body();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    checkResponseLog("事件上报失败：", result);
                    if (result == null || !result.isSucceed()) {
                        // Events are stored one by one from the wrapper's details, as page views
                        // are.
                        List<EventData> events = data.getDetails();
                        for (EventData event : events) {
                            DataBaseManager.insertEventLog(event);
                        }
                    }
                }, throwable -> {
                    // Error path: the same per-event storage as a failed body.
                    List<EventData> events = data.getDetails();
                    for (EventData event : events) {
                        DataBaseManager.insertEventLog(event);
                    }
                    Timber.e(throwable, "事件上报失败");
                });
    }

    private static void checkResponseLog(String prefix, ResponseData responseData) {
        // Logs the server message only for a non-null body that reports failure, prefixed with the
        // caller's label.
        if (responseData != null && !responseData.isSucceed()) {
            Timber.e("%s%s", prefix, responseData.getMsg());
        }
    }
}
