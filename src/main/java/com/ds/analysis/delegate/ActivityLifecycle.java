/*
 * Turns Android activity callbacks into analytics calls on AnalysisService: foreground and
 * background changes, page enter and leave, page visits, session events and app exit. Two counters
 * track live and visible activities. The changingConfigurations flag carries a rotation from one
 * activity's stop to the next start, so a rotation is not counted as a foreground entry. Each
 * start stores a PageVisitData under the activity's identity hash, and the matching stop removes
 * it and reports the visit. Going to the background posts a delayed session event, and any later
 * start cancels it.
 */
package com.ds.analysis.delegate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ds.analysis.AnalysisService;

import java.util.HashMap;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks{
    private int createdCounter = 0;
    private int startedCounter = 0;
    private boolean changingConfigurations;
    private String currentActivityName;
    /**
     * Keyed by System.identityHashCode, so two live instances of the same activity class keep
     * separate entries; each value holds the page that was current when this one started.
     */
    private HashMap<Integer,PageVisitData> pageMap = new HashMap<>();
    /**
     * One instance is shared by every FragmentActivity, so fragment page chains run across
     * activities.
     */
    private FragmentLifecycle fragmentLifecycle = new FragmentLifecycle();
    /**
     * Bound to the main looper; onActivityStarted clears everything on it, including the pending
     * session event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        createdCounter++;
        if(activity instanceof FragmentActivity){
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // The true flag makes the callbacks recursive, so child fragments are reported too.
            fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycle,true);
        }
    }
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // A start within 30 seconds of going to the background cancels the delayed session event,
        // so no session event is sent for that gap.
        handler.removeCallbacksAndMessages(null);
        // Zero started activities before this one means the app was in the background, so this
        // start is a foreground entry, unless the last one stopped for a configuration change.
        if(startedCounter == 0 && !changingConfigurations){
            AnalysisService.AppEnterForeground();
        }
        // The flag is cleared once used, so it only affects the start right after a
        // configuration-change stop.
        changingConfigurations = false;
       final String activityName = activity.getClass().getName();
       AnalysisService.pageIn(activityName);
       // currentActivityName still names the previous page here, so it becomes the prePage: when B
       // starts over A, B's entry records A.
       pageMap.put(System.identityHashCode(activity), new PageVisitData(currentActivityName));
       currentActivityName = activityName;
       startedCounter++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Resuming makes this activity current again, e.g. A coming back after B is shown and then
        // closed.
        currentActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        final String activityName = activity.getClass().getName();
        AnalysisService.pageOut(activityName);
        PageVisitData pageVisitData = pageMap.remove(System.identityHashCode(activity));
        // The lookup is null for an activity whose start was not seen, and then no visit is
        // reported.
        if (pageVisitData != null) AnalysisService.pageVisit(pageVisitData.getPrePage(), activityName, pageVisitData.getPageStart(), System.currentTimeMillis());
        //当前进程处于后台
        startedCounter--;
        // Remembered so that the next onActivityStarted skips the foreground call after a
        // rotation.
        changingConfigurations = activity.isChangingConfigurations();
        if(startedCounter == 0 && !activity.isChangingConfigurations() && !activity.isFinishing()){
            AnalysisService.AppEnterBackground();
            // Runs after 30 000 ms and reads currentActivityName at that time, not when it was
            // posted.
            handler.postDelayed(()->AnalysisService.sessionEvent(System.currentTimeMillis(),currentActivityName),30*1000);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        createdCounter--;
        // Zero live activities without a configuration change means the last activity is gone, so
        // the session is closed before the exit is reported.
        if(createdCounter == 0 && !activity.isChangingConfigurations()){
            AnalysisService.sessionEvent(System.currentTimeMillis(),currentActivityName);
            AnalysisService.AppExit();
        }
    }
}
