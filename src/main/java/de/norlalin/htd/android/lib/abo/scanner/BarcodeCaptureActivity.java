/*
 * Shows the camera preview, waits for the detector's first barcode and closes the screen with it
 * as the result. onCreate builds the camera source when the camera permission is already granted;
 * otherwise onRequestPermissionsResult builds it and starts it once the user agrees. onResume
 * starts the preview, onPause stops it and onDestroy releases it. Detections arrive off the UI
 * thread and are posted to deliver, which accepts only the first one. cameraSource is null until
 * it has been built, and again after a failed start.
 */
package de.norlalin.htd.android.lib.abo.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import de.norlalin.htd.android.lib.databinding.BarcodeCaptureBinding;
import de.norlalin.htd.android.lib.util.Logger;

import java.io.IOException;

/**
 * Scans a barcode with the back camera (CameraSource and BarcodeDetector of play-services-vision)
 * and hands the first one found back under "Barcode" with CommonStatusCodes.SUCCESS. "AutoFocus"
 * turns on continuous focus. The library's CameraSource has no flash setting, so "UseFlash" is
 * not read. Without the camera permission the screen closes with no data.
 */
public class BarcodeCaptureActivity extends Activity {
    private static final String TAG = "BarcodeCapture";
    /**
     * Request code for the camera permission; onRequestPermissionsResult hands results with any
     * other code to the superclass.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * Extra keys: callers put AutoFocus into the starting intent, and the result intent carries
     * the Barcode parcelable under BarcodeObject.
     */
    public static final String AutoFocus = "AutoFocus";
    public static final String BarcodeObject = "Barcode";

    private BarcodeCaptureBinding binding;
    private CameraSource cameraSource;
    /**
     * Set by the first deliver call; it stays set until the activity is gone, so finish and
     * setResult run once.
     */
    private boolean delivered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BarcodeCaptureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // With the permission already granted, the source is built here and started in
            // onResume, which follows onCreate.
            createCameraSource(getIntent().getBooleanExtra(AutoFocus, false));
        } else {
            // Until the user answers, cameraSource stays null, so the first onResume starts
            // nothing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
    }

    private void createCameraSource(boolean autoFocus) {
        BarcodeDetector detector = new BarcodeDetector.Builder(getApplicationContext()).build();
        // The processor gets every analysed frame on the detector's own thread, not the UI thread.
        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames without a barcode give an empty array and are skipped; with several
                // barcodes only the one at index 0 is used.
                if (barcodes.size() > 0) {
                    final Barcode barcode = barcodes.valueAt(0);
                    // setResult and finish are posted to the UI thread, and several posts can
                    // queue before the screen closes, which is why deliver checks delivered.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deliver(barcode);
                        }
                    });
                }
            }
        });

        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f);
        if (autoFocus) {
            builder = builder.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        cameraSource = builder.build();
    }

    /**
     * Only the first barcode is handed back; later detections of the closing screen are dropped.
     */
    private void deliver(Barcode barcode) {
        if (delivered) {
            return;
        }
        delivered = true;
        Intent data = new Intent();
        data.putExtra(BarcodeObject, barcode);
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }

    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                binding.preview.start(cameraSource, binding.graphicOverlay);
            } catch (IOException e) {
                Logger.e(TAG, "Unable to start camera source.", e);
                // The failed source is released and set to null, so later onResume calls skip it
                // instead of trying again.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array, as after an interrupted request, counts as a refusal.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(getIntent().getBooleanExtra(AutoFocus, false));
            startCameraSource();
        } else {
            Logger.e(TAG, "Camera permission not granted");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is stopped whenever the screen leaves the foreground and restarted by
        // onResume; only onDestroy frees the preview for good.
        binding.preview.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.preview.release();
    }
}
