/*
 * Checks or requests the camera permission, reports the outcome once through the caller's
 * ResultReceiver, and then closes itself. If the permission is already granted it answers at once.
 * Otherwise the system prompt's result arrives in onRequestPermissionsResult, which calls answer.
 */
package com.valdevia.account.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Transparent screen that asks for the camera before face verification and answers through the
 * ResultReceiver extra "result_receiver": 1 when granted, 0 when denied.
 */
public class RpsdkPermissionActivity extends Activity {

    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";
    public static final int RESULT_GRANTED = 1;
    public static final int RESULT_DENIED = 0;
    /**
     * Matched in onRequestPermissionsResult so that results of other requests are ignored.
     */
    private static final int REQUEST_CAMERA = 1;

    private ResultReceiver mResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the caller passed no receiver. The activity then only finishes, without
        // reporting anything.
        mResultReceiver = getIntent().getParcelableExtra(EXTRA_RESULT_RECEIVER);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            answer(RESULT_GRANTED);
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults array counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        answer(granted ? RESULT_GRANTED : RESULT_DENIED);
    }

    /**
     * The receiver is cleared after sending, so a second call sends nothing and only finishes
     * again.
     */
    private void answer(int resultCode) {
        if (mResultReceiver != null) {
            mResultReceiver.send(resultCode, null);
            mResultReceiver = null;
        }
        finish();
    }
}
