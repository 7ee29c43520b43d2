/*
 * Static facade that forwards every call to one AnalysisApiImpl created when the class loads.
 * startWithApp sets NetManager.base_url, delegates, then records the AppLaunch prefab event. The
 * other helpers send fixed prefab event names or custom events with optional Properties. login and
 * loginOut update the user id in CommonProperties before creating their event. Calls made before a
 * successful start are dropped by the implementation's init check.
 */
package com.ds.analysis;

import com.ds.analysis.entity.CommonProperties;
import com.ds.analysis.net.NetManager;

import java.util.Properties;

public class AnalysisService {

    private static AnalysisApi service;

    static {
        service = new AnalysisApiImpl();
    }

    /**
     * Uses a Builder with all defaults.
     */
    public static void startWithApp(String appId, String appSecret) {
        AnalysisConfig analysisConfig = new AnalysisConfig.Builder().build();
        startWithApp(appId, appSecret, analysisConfig);
    }

    /**
     * @dec 开启APP数据收集
     */
    public static void startWithApp(String appId, String appSecret, AnalysisConfig analysisConfig) {
        // Set before delegating, so it is already in place when startup and the first events run.
        NetManager.base_url = analysisConfig.getBaseUrl();
        service.startWithApp(appId, appSecret, analysisConfig);
        // Runs even when the implementation returned early on empty credentials; in that case the
        // init check drops the event, unless an earlier start had already succeeded.
        AppLaunch();
    }

    /* 系统预置事件（其他参数由SDK自动采集上报）：*/

    /**
     * App启动
     */
    public static void AppLaunch() {
        service.trackPrefabEvent("AppLaunch", null);
    }

    /**
     * App前台
     */
    public static void AppEnterForeground() {
        service.trackPrefabEvent("AppEnterForeground", null);
    }

    /**
     * App返回后台
     */
    public static void AppEnterBackground() {
        service.trackPrefabEvent("AppEnterBackground", null);
    }

    /**
     * App退出
     */
    public static void AppExit() {
        service.trackPrefabEvent("AppExit", null);
    }

    /**
     * 用户登录
     *
     * @param user_id 用户登录 id
     */
    public static void login(String user_id) {
        CommonProperties.getInstance().setUserId(user_id);
        service.trackPrefabEvent("LogIn", null);
    }

    /**
     * 用户退出
     */
    public static void loginOut() {
        // The user id is cleared before the LogOut event is built. logout_time is stored as a
        // Long, which Properties accepts because it is a Hashtable of Objects.
        CommonProperties.getInstance().setUserId("");
        Properties properties = new Properties();
        properties.put("logout_time", System.currentTimeMillis());
        service.trackPrefabEvent("LogOut", properties);
    }

    /**
     * 页面进入
     *
     * @param pageId 页面标识
     */
    public static void pageIn(String pageId) {
        // pageId must not be null: a Hashtable put throws NullPointerException for a null value.
        Properties properties = new Properties();
        properties.put("page", pageId);
        service.trackPrefabEvent("pageIn", properties);
    }

    /**
     * 页面离开
     *
     * @param pageId 页面标识
     */
    public static void pageOut(String pageId) {
        Properties properties = new Properties();
        properties.put("page", pageId);

        service.trackPrefabEvent("pageOut", properties);
    }

    /**
     * 页面浏览数据统计
     *
     * @param prevPageId 上一页面标识
     * @param nowPageId  当前页面标识
     * @param pageStart  进入页面时间，精确到毫秒
     * @param pageEnd    离开页面时间，精确到毫秒
     */
    public static void pageVisit(String prevPageId, String nowPageId, long pageStart, long pageEnd) {
        service.trackPageVisitEvent(prevPageId, nowPageId, pageStart, pageEnd);
    }

    /**
     * 数据会话统计
     *
     * @param sessionEnd 会话结束时间，精确到毫秒
     * @param exitPage   离开页面标识Id
     */
    public static void sessionEvent(long sessionEnd, String exitPage) {
        // Besides recording the session, this call makes the implementation start a new session.
        service.trackSessionEvent(sessionEnd, exitPage);
    }

    /**
     * 上报事件统计
     *
     * @param eventName  事件标识
     * @param properties 事件自定义属性
     */
    public static void trackCustomKVEvent(String eventName, Properties properties) {
        service.trackCustomKVEvent(eventName, properties);
    }

    /**
     * 上报事件统计
     *
     * @param eventName    事件标识
     * @param properties   事件自定义属性
     * @param durationTime 事件执行时长
     */
    public static void trackCustomKVDurationEvent(String eventName, long durationTime, Properties properties) {
        // Note the argument order here: the duration comes before the properties.
        service.trackCustomKVDurationEvent(eventName, durationTime, properties);
    }
}
