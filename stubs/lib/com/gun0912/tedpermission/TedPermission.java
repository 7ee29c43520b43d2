package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Stand-in for TedPermission 2.x (not served in this package by Maven Central), with the members
 * its callers use: with(Context) gives a builder; check() calls onPermissionGranted when every
 * permission is already granted, otherwise asks for the missing ones through
 * TedPermissionActivity, which hands the answer to the listener.
 */
public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];
    private String deniedMessage;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        // With no permissions set, this grants at once; TedPermission throws
        // IllegalArgumentException when setPermissions was never called.
        if (missing.isEmpty())
            listener.onPermissionGranted();
        else
            TedPermissionActivity.start(context, missing, deniedMessage, listener);
    }
}
