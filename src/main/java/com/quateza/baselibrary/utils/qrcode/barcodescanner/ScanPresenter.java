/*
 * Holds two flags that gate every result. decoding is set by startDecoding and cleared by
 * pauseDecoding, by onDestroy and by a camera denial, and destroyed is set once by onDestroy.
 * startDecoding gives the view a callback that checks both flags on each decoded frame, so pausing
 * stops results without removing the callback. onResume asks for the camera permission at most
 * once per presenter.
 */
package com.quateza.baselibrary.utils.qrcode.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs a scan for an activity: asks for the camera, passes decoded frames of the
 * DecoratedBarcodeView to the ResultCallback while decoding is on, and stops with the activity.
 */
public class ScanPresenter {

    public interface ResultCallback {
        void onResult(BarcodeResult result);
    }

    /**
     * onRequestPermissionsResult uses this code to match the reply; results for any other request
     * code are ignored.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 250;
    private static final String SAVED_ORIENTATION_LOCK = "SAVED_ORIENTATION_LOCK";

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private ResultCallback resultCallback;
    private boolean decoding;
    private boolean destroyed;
    /**
     * Keeps a second request from firing when the permission dialog closes and the activity
     * resumes again.
     */
    private boolean askedPermission;

    public ScanPresenter(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void initialize(Intent intent, Bundle savedInstanceState) {
        // Ignores the intent and the saved state, and only resets decoding.
        decoding = false;
    }

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    public void startDecoding() {
        decoding = true;
        // The view keeps whichever callback it got last, so calling this again replaces the
        // earlier callback instead of adding a second one.
        barcodeView.decodeContinuous(text -> {
            if (decoding && !destroyed && resultCallback != null) {
                resultCallback.onResult(new BarcodeResult(text));
            }
        });
    }

    public void pauseDecoding() {
        decoding = false;
    }

    public void onResume() {
        // Either a granted camera or a request already made skips the request, so a user who
        // denied it is not asked again while this presenter lives.
        if (!askedPermission && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            askedPermission = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        // destroyed is never reset, so a later startDecoding sets decoding but delivers no
        // results.
        destroyed = true;
        decoding = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SAVED_ORIENTATION_LOCK, true);
    }

    /** Without the camera only the album path is left; decoding stays off until it is granted. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as happens when the request is interrupted, counts as a denial. A
        // grant leaves decoding as it was and does not start it.
        if (requestCode == CAMERA_PERMISSION_REQUEST && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            decoding = false;
        }
    }
}
