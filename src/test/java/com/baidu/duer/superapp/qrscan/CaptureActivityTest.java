/*
 * Drives the QR scanner through Robolectric's camera shadow. The preview surface callbacks are
 * called by hand, the CameraManager's private camera is read by reflection, and a made-up NV21
 * frame with a QR code drawn inside the framing rectangle is delivered as a preview callback. A
 * decode is detected by the vibrator's recorded duration and the visible loading view, and pausing
 * must release the camera. A second test reads LanguageList's static list by reflection and waits
 * for a locale-change broadcast to replace it.
 */
package com.baidu.duer.superapp.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.duer.oversea.voicenote.Mp3MediaInfo;
import com.baidu.duer.superapp.drawable.ViewIds;
import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;
import com.baidu.duer.superapp.scan.camera.CameraManager;
import com.baidu.duer.trans.model.LanguageList;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** The QR scanner decodes a code in the camera's preview; the locale-change receiver reloads the languages. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The short real sleep lets background threads progress before fake looper time is advanced
     * and queued main-thread work runs.
     */
    private static void idle(int millis) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aCodeInThePreviewIsDecodedAndTheCameraIsReleasedOnLeaving() throws Exception {
        Mp3MediaInfo.install(); // the phone's media decoder, as the host's: the scan's beep loads
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity scan = controller.get();
        SurfaceView preview = scan.findViewById(ViewIds.preview_view);
        // Robolectric's camera: the preview surface appears, the scanner opens the camera and asks for a frame
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        // The camera is reachable only through CameraManager's private field, so reflection reads
        // it once surfaceCreated has opened it.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a white frame with the code drawn inside the framing square, as the luminance plane of NV21
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // NV21 holds a full-size luminance plane followed by half as many chroma bytes, hence
        // width × height × 3 / 2; for example, 640×480 gives 460 800 bytes. Filling with 255 makes
        // the luminance white; only the first plane is drawn on below.
        Arrays.fill(frame, (byte) 255);
        Rect r = CameraManager.get().getFramingRect();
        // The side is clipped so the code never runs past the frame's right or bottom edge, even
        // if the framing rectangle reaches further.
        int side = Math.min(Math.min(r.width(), size.width - r.left), size.height - r.top);
        BitMatrix code = new QRCodeWriter().encode("https://assistant.example/pair?sn=42", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Row-major index into the luminance plane: row r.top + y times the width,
                    // plus column r.left + x. A value of 0 draws a black module.
                    frame[(r.top + y) * size.width + r.left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Waits up to 100 rounds of 50 ms. The vibrator reports 0 ms until the scanner reacts to a
        // decoded code.
        for (int i = 0; i < 100 && shadowOf(vibrator).getMilliseconds() == 0; i++) {
            idle(50);
        }
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
        assertEquals(View.VISIBLE, scan.findViewById(ViewIds.iv_loading).getVisibility());

        // the user leaves the screen: the camera is released
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void localeChangeReloadsTheLanguageList() throws Exception {
        Field f = LanguageList.class.getDeclaredField("languageList");
        f.setAccessible(true);
        // Identity is compared rather than equality, so a reload that builds an equal list still
        // counts as a change.
        Object before = f.get(null);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        Object after = before;
        for (int i = 0; i < 100 && after == before; i++) {
            idle(50);
            after = f.get(null);
        }
        assertTrue(after != before);
        // The reloaded list must still yield group names, not just a new empty object.
        assertFalse(LanguageList.Companion.getGroupNames().isEmpty());
    }
}
