package com.norrenia.lzcms.liveroom.business;

/**
 * Hands out the app's {@link IApp}; the Application registers itself here at start.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    /**
     * Null until the Application calls setIApp, and getIApp answers null before that.
     */
    private IApp iApp;

    public static AppManager getInstance() {
        return instance;
    }

    public void setIApp(IApp iApp) {
        this.iApp = iApp;
    }

    public IApp getIApp() {
        return iApp;
    }
}
