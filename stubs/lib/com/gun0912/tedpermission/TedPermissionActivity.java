package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the TedPermission 2.x stand-in: an invisible activity that asks the system for the
 * missing permissions; once it answers, the listener learns which of them are still not granted
 * (the denied message, if one was set, is shown when any is).
 */
public class TedPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String EXTRA_ID = "id", EXTRA_PERMISSIONS = "permissions", EXTRA_DENIED_MESSAGE = "denied_message";
    private static final Map<Integer, PermissionListener> listeners = new HashMap<>();
    private static int nextId;

    static synchronized void start(Context context, ArrayList<String> permissions, String deniedMessage, PermissionListener listener) {
        listeners.put(++nextId, listener);
        context.startActivity(new Intent(context, TedPermissionActivity.class)
                .putExtra(EXTRA_ID, nextId)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_DENIED_MESSAGE, deniedMessage)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS).toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                denied.add(permission);
        }
        PermissionListener listener;
        synchronized (TedPermissionActivity.class) {
            listener = listeners.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        String deniedMessage = getIntent().getStringExtra(EXTRA_DENIED_MESSAGE);
        // Here the denied message is a long Toast and the screen finishes at once; TedPermission's
        // own activity shows that message in a dialog with a button to the app settings.
        if (!denied.isEmpty() && !TextUtils.isEmpty(deniedMessage))
            Toast.makeText(this, deniedMessage, Toast.LENGTH_LONG).show();
        if (listener != null) {
            if (denied.isEmpty())
                listener.onPermissionGranted();
            else
                listener.onPermissionDenied(denied);
        }
        finish();
    }
}
