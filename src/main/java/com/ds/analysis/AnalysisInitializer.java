/*
 * Runs as an androidx Startup initializer, in the main process only. It plants a Timber tree that
 * passes only ERROR logs, opens the Room database, initializes CommonProperties and registers the
 * activity lifecycle callbacks. It then reads the app id and secret from string resources, and
 * only if both are non-empty does it build a config and call AnalysisService.startWithApp. The
 * database and CommonProperties are set up before that call because the tracking path reads from
 * them.
 */
package com.ds.analysis;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.ds.analysis.database.DataDataBase;
import com.ds.analysis.delegate.ActivityLifecycle;
import com.ds.analysis.entity.CommonProperties;
import com.ds.analysis.util.ProcessUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class AnalysisInitializer implements Initializer<Void> {
    @NonNull
    @Override
    public Void create(@NonNull Context context) {
        //只在主进程中执行
        if (ProcessUtil.isAppMainProcess(context)) {
            Timber.plant(new Timber.DebugTree() {
                @Override
                protected boolean isLoggable(@Nullable String tag, int priority) {
                    if (priority == Log.ERROR) {
                        return true;
                    }
                    return false;
                }
            });
            // Must come before any DataDataBase.getDataBase call, which throws if no instance
            // exists yet.
            DataDataBase.initDataBase(context);
            CommonProperties.getInstance().init(context);
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycle());
            String appId = context.getString(R.string.analysis_appId);
            String appSecret = context.getString(R.string.analysis_app_secret);
            // Missing credentials skip only the start call. The database, CommonProperties and
            // lifecycle callbacks are already set up at this point.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                return null;
            }
            AnalysisConfig config = getConfig(context);

            AnalysisService.startWithApp(appId, appSecret, config);

        }
        return null;
    }

    /**
     * Each resource overrides a Builder default only if it has a usable value: numbers when they
     * parse to non-zero, strings when non-empty. For example, a cache count of "abc" or "0" gives
     * 0, so the default of 30 stays. Boolean.parseBoolean treats any text other than a
     * case-insensitive "true" as false.
     */
    private AnalysisConfig getConfig(Context context) {
        AnalysisConfig.Builder config = new AnalysisConfig.Builder();
        String maxCache = context.getString(R.string.analysis_max_cache_count);
        String maxDuration = context.getString(R.string.analysis_max_duration_upload);
        String isRealTime = context.getString(R.string.analysis_is_real_time);
        String channel = context.getString(R.string.analysis_channel);
        String baseUrl = context.getString(R.string.analysis_base_url);

        int cacheCount = getInt(maxCache);
        int durationUpload = getInt(maxDuration);

        if (cacheCount != 0) {
            config = config.maxCacheCount(cacheCount);
        }

        if (durationUpload != 0) {
            config = config.maxDurationUpload(durationUpload);
        }

        if (!TextUtils.isEmpty(isRealTime)) {
            config = config.isRealTime(Boolean.parseBoolean(isRealTime));
        }

        if (!TextUtils.isEmpty(channel)) {
            config = config.channel(channel);
        }

        if (!TextUtils.isEmpty(baseUrl)) {
            config = config.setBaseUrl(baseUrl);
        }
        return config.build();
    }


    /**
     * Any parse failure returns 0, which getConfig treats as "not set". Negative numbers pass
     * through unchanged.
     */
    private int getInt(String strValue) {
        int value = 0;
        try {
            value = Integer.parseInt(strValue);
        } catch (Exception e) {
        }

        return value;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // Empty, so Startup runs this initializer without first running any other.
        return Collections.emptyList();
    }
}
