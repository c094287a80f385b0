/*
 * Wraps the default camera for QR scanning as a process-wide singleton: init must run before get,
 * which otherwise returns null. openDriver opens the camera once and binds it to a SurfaceHolder.
 * The previewing flag gates frame and focus requests, which do nothing until preview starts. Each
 * frame request is one-shot, so a decoder gets one frame per request and must ask again.
 */
package com.baidu.duer.superapp.scan.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera as the QR scanner uses it: preview on a surface, one preview frame per decode
 * request, periodic auto focus, and the square framing rect the decoder reads.
 */
public final class CameraManager {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            // Holding the application context keeps the singleton from retaining an activity.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // While a camera is open, later calls ignore the new holder.
        if (camera == null) {
            // Camera.open() returns null when the device has no back-facing camera; this is
            // reported as an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a frame requested before the stop from being
            // delivered.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message (arg1 width, arg2 height, obj the YUV bytes).
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // Fires once, for the next frame; the preview size is read at that moment and sent as
            // arg1 and arg2, with the bytes in obj.
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
            });
        }
    }

    public void requestAutoFocus(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // The message is posted 1500 ms after focusing ends, whether it succeeded or not; a
            // receiver that requests focus again gets periodic focusing.
            camera.autoFocus((success, cam) -> handler.sendEmptyMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS));
        }
    }

    /**
     * A centred square of 3/5 of the screen's width.
     */
    public Rect getFramingRect() {
        // Computed once, so later changes to display metrics, such as rotation, do not update it.
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example on a 1080x1920 display: side 648, left 216, top (1920 - 648) / 3 = 424, so
            // the rect is centred horizontally and sits above the vertical centre.
            int side = metrics.widthPixels * 3 / 5;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
