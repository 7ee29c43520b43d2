/*
 * Keeps one process-wide instance, set in onCreate, so code without a Context can reach the
 * account. The account is loaded lazily: the first getCurrentAccount parses the JSON stored in the
 * account preferences with Gson and caches it. setCurrentAccount replaces only the cached copy and
 * writes nothing back.
 */
package com.norrenia.core;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.norrenia.core.common.model.Account;

/**
 * Application base of the apps: the current account (kept by the account library under
 * {@link #ACCOUNT_PREFS}/{@link #ACCOUNT_KEY}), its token and the contest server's address.
 */
public abstract class CoreApp extends Application {
    public static final String ACCOUNT_PREFS = "account";
    public static final String ACCOUNT_KEY = "current_account";
    private static CoreApp instance;
    private Account currentAccount;

    public static CoreApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public abstract String getActivityCameraUrl();

    public void setCurrentAccount(Account account) {
        currentAccount = account;
    }

    public Account getCurrentAccount() {
        // While nothing is stored the cache stays null, so every call reads the preferences again.
        if (currentAccount == null) {
            String json = getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).getString(ACCOUNT_KEY, null);
            currentAccount = json == null ? null : new Gson().fromJson(json, Account.class);
        }
        return currentAccount;
    }

    public String getCurrentToken() {
        Account account = getCurrentAccount();
        return account == null ? null : account.getToken();
    }
}
