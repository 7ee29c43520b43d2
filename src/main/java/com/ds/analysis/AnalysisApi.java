/*
 * Declares the analytics calls: starting with app credentials and a config, opening a new session
 * id, and reporting page visits, prefab events, custom and timed events, and session ends.
 */
package com.ds.analysis;

import java.util.Properties;

/**
 * What AnalysisService asks of the SDK; AnalysisApiImpl is the implementation.
 */
public interface AnalysisApi {
    void startWithApp(String appId, String appSecret, AnalysisConfig analysisConfig);

    String generateNewSession();

    void trackPageVisitEvent(String prevPageId, String pageId, long pageStart, long pageEnd);

    void trackPrefabEvent(String eventName, Properties properties);

    void trackCustomKVEvent(String eventName, Properties properties);

    void trackCustomKVDurationEvent(String eventName, long duration, Properties properties);

    void trackSessionEvent(long sessionEnd, String exitPage);
}
