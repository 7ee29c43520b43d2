package com.norrenia.core;

/**
 * Hands out the app's {@link IAppApi}; the Application registers itself here at start.
 */
public class AppApiManager {
    private static final AppApiManager instance = new AppApiManager();
    /**
     * Null until the Application calls setAppApi; getAppApi before that returns null.
     */
    private IAppApi appApi;

    public static AppApiManager getInstance() {
        return instance;
    }

    public void setAppApi(IAppApi appApi) {
        this.appApi = appApi;
    }

    public IAppApi getAppApi() {
        return appApi;
    }
}
