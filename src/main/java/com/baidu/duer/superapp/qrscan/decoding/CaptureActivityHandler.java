/*
 * Drives QR decoding from the main thread: a Handler on the main looper exchanges messages with a
 * private decode thread that owns the zxing reader. The constructor builds the decode hints,
 * starts that thread and the camera preview, and requests the first frame. Each failed frame leads
 * to a request for the next one, so decoding loops until a result arrives. A success pauses the
 * loop and hands the result to the activity, with arg1 0 for a camera frame and 1 for an album
 * picture. Album pictures arrive as a Uri message, which is forwarded to the decode thread.
 */
package com.baidu.duer.superapp.qrscan.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.baidu.duer.superapp.drawable.Strings;
import com.baidu.duer.superapp.drawable.ViewIds;
import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;
import com.baidu.duer.superapp.qrscan.view.ViewfinderResultCallback;
import com.baidu.duer.superapp.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the scan: preview frames (and album pictures) are decoded on a second thread, results come
 * back here and go to the activity (result type 0 = camera, 1 = album picture).
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * PREVIEW means a frame request is outstanding, SUCCESS that the loop is paused after a
     * result, and DONE that quitSynchronously has run.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so handleMessage and every activity call below run on the UI
        // thread whichever thread builds the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list falls back to QR codes only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? java.util.EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // With this hint zxing reports candidate points to the viewfinder view while it decodes.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(activity.getViewfinderView()));
        decodeThread = new DecodeThread(hints);
        decodeThread.start();
        // Set to SUCCESS first because restartPreviewAndDecode acts only in that state; without it
        // the first frame would never be requested.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        // CameraManager posts this message after each focus cycle; focus is re-armed only in
        // PREVIEW, so it stops after a result or after quitting.
        if (what == ViewIds.device_qrscan_auto_focus) {
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, ViewIds.device_qrscan_auto_focus);
            }
        } else if (what == ViewIds.device_qrscan_restart_preview) {
            restartPreviewAndDecode();
        } else if (what == ViewIds.device_qrscan_decode_succeeded) {
            // Entering SUCCESS pauses the frame loop; decoding resumes only when a restart_preview
            // message arrives.
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, message.arg1, null);
        } else if (what == ViewIds.device_qrscan_decode_failed) {
            state = State.PREVIEW;
            // Asking for the next frame after each failure is what keeps the decode loop running.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), ViewIds.device_qrscan_decode);
        } else if (what == ViewIds.device_qrscan_decode_get_album) {
            // The album Uri in obj goes unchanged to the decode thread, which answers with
            // decode_succeeded or album_decode_failed.
            Message.obtain(decodeThread.getHandler(), ViewIds.device_qrscan_decode_album, message.obj).sendToTarget();
        } else if (what == ViewIds.device_qrscan_album_decode_failed) {
            Toast.makeText(activity, Strings.capture_toast_decode_album_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void quitSynchronously() {
        // DONE is set first so that auto-focus messages still in flight re-arm nothing and
        // restartPreviewAndDecode does nothing.
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), ViewIds.device_qrscan_quit).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to leave its loop; an interrupt only ends
            // the wait early.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results already queued by the decode thread are dropped, so the activity receives no
        // decode after quitting.
        removeMessages(ViewIds.device_qrscan_decode_succeeded);
        removeMessages(ViewIds.device_qrscan_decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Acting only from SUCCESS keeps a repeated restart message from issuing a second frame
        // request while one is pending.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), ViewIds.device_qrscan_decode);
            CameraManager.get().requestAutoFocus(this, ViewIds.device_qrscan_auto_focus);
            activity.drawViewfinder();
        }
    }

    /**
     * Decodes off the main thread: camera frames (decode) and album pictures (decode_album).
     */
    private final class DecodeThread extends Thread {
        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * The handler is built inside run on the new thread; the latch makes getHandler block
         * until then, so a caller only gets null if its wait is interrupted.
         */
        private final CountDownLatch ready = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(Map<DecodeHintType, Object> hints) {
            reader.setHints(hints);
        }

        Handler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            // Looper.prepare must come before a Handler is created on this thread.
            Looper.prepare();
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == ViewIds.device_qrscan_decode) {
                        decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == ViewIds.device_qrscan_decode_album) {
                        decodeAlbum((Uri) message.obj);
                    } else if (message.what == ViewIds.device_qrscan_quit) {
                        // Quitting the looper lets run return, which is what the join in
                        // quitSynchronously waits for.
                        Looper.myLooper().quit();
                    }
                }
            };
            ready.countDown();
            Looper.loop();
        }

        private void decodeFrame(byte[] data, int width, int height) {
            Rect frame = CameraManager.get().getFramingRect();
            // The framing rect is clamped to the frame. For example, a 1080x1920 screen gives left
            // 216, top 424 and side 648; on a 640x480 preview the crop starts at (216, 424) and is
            // min(648, 424) = 424 wide and min(648, 56) = 56 high.
            int left = Math.max(0, Math.min(frame.left, width - 1));
            int top = Math.max(0, Math.min(frame.top, height - 1));
            LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top,
                    Math.min(frame.width(), width - left), Math.min(frame.height(), height - top), false);
            Result result = decode(source);
            if (result != null) {
                // arg1 0 marks a camera result for handleDecode.
                Message.obtain(CaptureActivityHandler.this, ViewIds.device_qrscan_decode_succeeded, 0, 0, result).sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, ViewIds.device_qrscan_decode_failed).sendToTarget();
            }
        }

        private void decodeAlbum(Uri uri) {
            Result result = null;
            // Any exception while opening or reading the picture counts as a failed album decode,
            // and a null bitmap does too; try-with-resources closes the stream either way.
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // RGBLuminanceSource takes one int per pixel, row by row, so the array holds
                    // width times height entries.
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    result = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
                }
            } catch (Exception e) {
                result = null;
            }
            if (result != null) {
                // arg1 1 marks an album result for handleDecode.
                Message.obtain(CaptureActivityHandler.this, ViewIds.device_qrscan_decode_succeeded, 1, 0, result).sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, ViewIds.device_qrscan_album_decode_failed).sendToTarget();
            }
        }

        private Result decode(LuminanceSource source) {
            try {
                // decodeWithState reuses the hints set in the constructor. Decode exceptions, such
                // as no code being found, become null, and the finally block resets the reader
                // after every attempt.
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (Exception e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }
}
