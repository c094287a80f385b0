package com.baidu.duer.superapp.core.webview;

import android.app.Activity;
import android.app.AlertDialog;

import com.baidu.duer.superapp.core.R;

/**
 * Asks where a picture for the page comes from: the gallery or the camera.
 */
public class ImagePickDialog {

    public interface ImagePickListener {
        void onGallery();

        void onCamera();

        void onCancel();
    }

    private final Activity activity;
    private final ImagePickListener listener;

    public ImagePickDialog(Activity activity, ImagePickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        String[] items = {activity.getString(R.string.core_pick_dialog_gallery), activity.getString(R.string.core_pick_dialog_camera)};
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        listener.onGallery();
                    } else {
                        listener.onCamera();
                    }
                })
                .setNegativeButton(activity.getString(R.string.core_pick_dialog_cancel), (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }
}
