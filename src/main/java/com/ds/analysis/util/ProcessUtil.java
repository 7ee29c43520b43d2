/*
 * Tells whether the calling process is the app's main one by finding its own pid among the running
 * processes and comparing that entry's name with the package name.
 */
package com.ds.analysis.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtil {
    /**
     * True when this process is the one named after the package, not a ":remote"-style one.
     */
    public static boolean isAppMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // The answer is false when the list is null or no entry has this pid.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }
}
