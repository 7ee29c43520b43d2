/*
 * Runs each getData call as a task on a shared thread pool: answer from the cache if asked,
 * otherwise fetch synchronously with HttpUtil.execute, parse, and save the raw body only when it
 * parsed. Parsing happens on the worker thread and only the finished bean or error is posted to
 * the main thread. A failed fetch or unparsable answer falls back to the cache before onFail, so
 * each getData yields at most one callback.
 */
package com.norrenia.core.network.datarequest;

import android.os.Handler;
import android.os.Looper;

import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a JSON object, turns it into a bean with {@link #jsonToBean} and hands it to the
 * callback on the main thread. Subclasses may keep the last good answer ({@link #readCache},
 * {@link #saveCache}); it then answers with isCache=true when asked cache first or when the fetch
 * fails.
 */
public abstract class DataRequest<T> {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read only when an answer is delivered on the main thread, so it may be set or replaced until
     * then; while null, answers are dropped.
     */
    private DataCallback<T> callback;

    public interface DataCallback<T> {
        void onSuccess(boolean isCache, T data);

        void onFail(ApiException e);
    }

    /**
     * Built through HttpParamsBuilder, since its constructor is package-private.
     */
    public static class HttpParams {
        private final String url;
        private final String token;

        HttpParams(String url, String token) {
            this.url = url;
            this.token = token;
        }
    }

    public static class HttpParamsBuilder {
        private String url;
        private String token;

        public HttpParamsBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpParamsBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public HttpParams build() {
            return new HttpParams(url, token);
        }
    }

    public abstract T jsonToBean(JSONObject jsonObject);

    public DataRequest<T> setCallback(DataCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Returns at once while the work runs on a pool thread; with cacheFirst and a usable cache the
     * server is not contacted at all.
     */
    public DataRequest<T> getData(final HttpParams params, final boolean cacheFirst) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cacheFirst && deliverCache()) {
                    return;
                }
                try {
                    String body = HttpUtil.execute(HttpUtil.request(params.url, params.token).build());
                    // The body is saved only after it parses, so a malformed answer never replaces
                    // a good cached one.
                    if (deliver(body, false)) {
                        saveCache(body);
                        return;
                    }
                    // A successful response that is not a JSON object, or that jsonToBean rejects,
                    // is treated as a failure and can still be answered from the cache.
                    fail(new ApiException("bad answer: " + body));
                } catch (ApiException e) {
                    fail(e);
                }
            }
        });
        return this;
    }

    /**
     * By default there is no cache, so deliverCache returns false and failures go straight to
     * onFail.
     */
    protected String readCache() {
        return null;
    }

    protected void saveCache(String body) {
    }

    /** Answers from the kept answer, read only when it is wanted; false when there is none. */
    private boolean deliverCache() {
        String cached = readCache();
        return cached != null && deliver(cached, true);
    }

    private void fail(final ApiException e) {
        // A kept answer turns the failure into onSuccess with isCache true, and the error itself
        // is not reported.
        if (deliverCache()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * Parses first and posts only on success, so the return value tells the caller whether an
     * answer went out.
     */
    private boolean deliver(String body, final boolean isCache) {
        final T data;
        try {
            data = jsonToBean(new JSONObject(body));
        } catch (JSONException | RuntimeException e) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(isCache, data);
                }
            }
        });
        return true;
    }
}
