/*
 * Works as a headless go-between: startActivityForResult packs the permission names into the
 * intent, onCreate requests them only if any is missing, and the system's answer becomes one
 * result code before the activity finishes. The caller receives it in its own onActivityResult
 * under the requestCode it passed.
 */
package com.norrenia.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions it was started with and answers the requester with
 * {@link #PERMISSIONS_GRANTED} (RESULT_OK) or {@link #PERMISSIONS_DENIED}.
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = RESULT_OK;
    public static final int PERMISSIONS_DENIED = RESULT_FIRST_USER;
    private static final String EXTRA_PERMISSIONS = "com.norrenia.core.permission.extra_permission";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // When everything is already granted no dialog appears and the answer comes back at once.
        if (new PermissionsChecker(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            setResult(PERMISSIONS_GRANTED);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A different request code, or an empty grant array as when the request is cancelled,
        // counts as denied; one denied permission makes the whole set denied.
        boolean granted = requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
        finish();
    }
}
