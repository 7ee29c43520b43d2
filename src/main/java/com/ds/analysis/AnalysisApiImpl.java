/*
 * Implements the tracking API. startWithApp checks the credentials, stores them and the config in
 * the shared CommonProperties singleton, opens a session and, unless the config is real-time,
 * schedules a periodic TaskThread.postData(true). It then runs one such call on a new thread and
 * only after that sets isInit. Every track method returns early while checkInitFailed reports
 * true. Otherwise it builds an entity and either queues it through DataBaseManager or sends it at
 * once through NetManager, depending on isInsertDB. trackSessionEvent also starts a new session
 * after recording the old one.
 */
package com.ds.analysis;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ds.analysis.database.DataBaseManager;
import com.ds.analysis.database.TaskThread;
import com.ds.analysis.entity.CommonProperties;
import com.ds.analysis.entity.EventData;
import com.ds.analysis.entity.PageViewData;
import com.ds.analysis.entity.PostEventData;
import com.ds.analysis.entity.PostPageViewData;
import com.ds.analysis.entity.SessionData;
import com.ds.analysis.net.NetManager;
import com.ds.analysis.util.NetWorkUtil;
import com.ds.analysis.util.SessionUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class AnalysisApiImpl implements AnalysisApi {
    private static String sessionId;
    private long sessionStart;
    /**
     * Set as the last step of startWithApp, so track calls that arrive earlier, from any thread,
     * are rejected.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Kept so that a repeated startWithApp disposes the earlier interval before creating a new
     * one. In real-time mode the old timer is disposed and no new one is scheduled.
     */
    private Disposable timerDisposable;

    @SuppressLint("CheckResult")
    @Override
    public void startWithApp(String appId, String appSecret, AnalysisConfig analysisConfig) {
        // Returns before touching any state, so isInit keeps whatever value it had before this
        // call.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            Timber.d("埋点初始化失败，appId为:%s appSecret为：%s", appId, appSecret);
            return;
        }
        // 初始化公共数据
        CommonProperties.getInstance().setAppId(appId);
        CommonProperties.getInstance().setAppSecret(appSecret);
        CommonProperties.getInstance().setConfig(analysisConfig);
        // 生成新的sessionID
        sessionId = generateNewSession();

        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        if (!analysisConfig.isRealTime()) {

            // Observable.interval first emits after one full period. For example,
            // maxDurationUpload 5 calls postData at 5 s, 10 s, 15 s and so on, on RxJava's
            // computation scheduler.
            timerDisposable = Observable.interval(analysisConfig.getMaxDurationUpload(), TimeUnit.SECONDS)
                    .subscribe(aLong -> TaskThread.postData(true));

        }
        //初始化后在子线程上传从db中取出的数据
        new Thread(() -> {
            // Runs on its own thread so startWithApp returns without waiting for this first
            // postData call.
            TaskThread.postData(true);
        }).start();
        isInit.set(true);
    }

    /**
     * 生成新的sessionID
     *
     * @return 新的sessionID
     */
    @Override
    public String generateNewSession() {
        String newSessionId = SessionUtil.generateSessionId(CommonProperties.getInstance().getAppId());
        CommonProperties.getInstance().setSessionId(newSessionId);
        // trackSessionEvent uses sessionStart as the session's start time, so each rotation resets
        // the measured span.
        sessionStart = System.currentTimeMillis();
        return newSessionId;
    }

    @Override
    public void trackPageVisitEvent(String prevPageId, String pageId, long pageStart, long pageEnd) {
        if (checkInitFailed()) return;
        PageViewData pageViewData = PageViewData.create(prevPageId, pageId, pageStart, pageEnd);
        // Chooses between storing the record for a later upload and sending it now.
        if (isInsertDB()) {
            DataBaseManager.insertPageLog(pageViewData);
        } else {
            NetManager.logPageView(PostPageViewData.create(pageViewData));
        }
    }

    @Override
    public void trackPrefabEvent(String eventName, Properties properties) {
        if (checkInitFailed()) return;
        EventData eventData = EventData.create(eventName, properties, EventData.EventType.PREFAB);
        if (isInsertDB()) {
            DataBaseManager.insertEventLog(eventData);
        } else {
            NetManager.logEvent(PostEventData.create(eventData));
        }
    }

    @Override
    public void trackCustomKVEvent(String eventName, Properties properties) {
        if (checkInitFailed()) return;
        EventData eventData = EventData.create(eventName, properties, EventData.EventType.CUSTOM);
        if (isInsertDB()) {
            DataBaseManager.insertEventLog(eventData);
        } else {
            NetManager.logEvent(PostEventData.create(eventData));
        }
    }

    @Override
    public void trackCustomKVDurationEvent(String eventName, long duration, Properties properties) {
        if (checkInitFailed()) return;
        // This overload also passes the caller's duration in addition to the properties.
        EventData eventData = EventData.create(eventName, properties, duration, EventData.EventType.CUSTOM);
        if (isInsertDB()) {
            DataBaseManager.insertEventLog(eventData);
        } else {
            NetManager.logEvent(PostEventData.create(eventData));
        }
    }

    @Override
    public void trackSessionEvent(long sessionEnd, String exitPage) {
        if (checkInitFailed()) return;
        // sessionStart comes from the most recent generateNewSession call, made either by
        // startWithApp or by a previous session event.
        SessionData sessionData = SessionData.create(sessionStart, sessionEnd, exitPage);
        if (isInsertDB()) {
            DataBaseManager.insertSessionLog(sessionData);
        } else {
            NetManager.logSession(sessionData);
        }

        // Rotates the session id in CommonProperties and restarts sessionStart, so the next
        // session event measures from this point.
        generateNewSession();
    }

    /**
     * Returns true when tracking must be skipped: before startWithApp has finished, or when the
     * static sessionId is empty. The tree AnalysisInitializer plants logs only ERROR priority, so
     * it drops these debug lines.
     */
    private boolean checkInitFailed() {
        if (!isInit.get()) {
            Timber.d("埋点初始化失败，appId为:%s appSecret为：%s", CommonProperties.getInstance().getAppId(), CommonProperties.getInstance().appSecret);
            return true;
        }

        if (TextUtils.isEmpty(sessionId)) {
            Timber.d("埋点初始化失败，sessionId为空...");
            return true;
        }
        return false;
    }

    /**
     * Queues when the network is down or immediate upload is off. A direct send happens only when
     * the network is available and immediate upload is enabled.
     */
    private boolean isInsertDB() {
        return !NetWorkUtil.isNetworkAvailable(CommonProperties.getInstance().context) ||//网络不可用
                !CommonProperties.getInstance().isUploadImmediate();
    }
}
