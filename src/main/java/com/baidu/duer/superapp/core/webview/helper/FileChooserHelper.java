/*
 * Starts either a camera capture or the system file picker for a WebView file-chooser request, and
 * remembers where an image capture will be written so the caller can read it once the activity
 * result arrives. handleFileChooser chooses capture when the request enables it or transUrl is
 * true, and otherwise launches the request's own picker intent under request code 1. startCapture
 * makes sure the CAMERA permission is granted, asking for it first if needed. It then builds the
 * intent with createCaptureIntent and starts it only if some activity can handle it. Each image
 * capture replaces tempFile and captureUri, so the getters describe the most recent one.
 */
package com.baidu.duer.superapp.core.webview.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Calendar;

/**
 * WebHelper for FileChooser
 */
public class FileChooserHelper {
    /**
     * Directory named image under the app's external cache dir; it is created again on each image
     * capture if it is missing.
     */
    private File imageDir;
    /**
     * Empty file created for the camera to write into; null until the first image capture.
     */
    private File tempFile;
    /**
     * Uri given to the camera as EXTRA_OUTPUT for tempFile; a content Uri from API 24 on, a file
     * Uri before that.
     */
    private Uri captureUri;

    /**
     * Builds the capture intent for a request code. Code 5 gives a video intent with no output
     * target. Codes 2 and 4 give an image intent that writes into a new temp file. Any other code,
     * or any failure while preparing the file, gives null.
     */
    private Intent createCaptureIntent(int requestCode) {
        Intent intent = null;
        if (requestCode == 5) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else if (requestCode == 2 || requestCode == 4) {
            imageDir = new File(BaseApplication.Companion.getAppContext().getExternalCacheDir() + "/image");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            // The current time in milliseconds names the file, so 12345 gives 12345temp.jpg;
            // captures made in different milliseconds get different files.
            String fileName = String.valueOf(Calendar.getInstance().getTimeInMillis());
            tempFile = new File(imageDir, fileName + "temp.jpg");
            try {
                // The file exists before the camera app writes to it; if creating it throws,
                // control goes to the catch below.
                if (!tempFile.isFile()) {
                    tempFile.createNewFile();
                }
                // each capture gets the Uri of its own temp file
                captureUri = null;
                // From Android N on, passing a file Uri to another app throws
                // FileUriExposedException. So a content Uri is taken from the provider whose
                // authority is the package name plus .webprovider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = BaseApplication.Companion.getAppContext().getPackageName() + ".webprovider";
                    captureUri = FileProvider.getUriForFile(BaseApplication.Companion.getAppContext(), authority, tempFile);
                }
                // Below N, the file Uri is used directly.
                if (captureUri == null) {
                    captureUri = Uri.fromFile(tempFile);
                }
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Three extras outside the MediaStore API each ask the camera app to open the
                // front camera.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                // With EXTRA_OUTPUT set, the camera writes the full image to captureUri instead of
                // returning a thumbnail in the result data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            } catch (Exception e) {
                // Returning null makes startCapture skip the launch.
                Logger.e(e,e.toString());
                return null;
            }
        }
        return intent;
    }

    /**
     * The request code both picks the capture kind and becomes the startActivityForResult code, so
     * the result arrives tagged 2 for an image or 5 for a video.
     */
    public void startCapture(final Activity activity, final int requestCode) {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // No denied permissions means CAMERA is already granted, and the intent is launched at
        // once.
        boolean hasPermission = PermissionHelper.getDeniedPermissions(activity, permissions).length == 0;
        if (!hasPermission) {
            // Only onGranted is overridden here; once the permission is given, it repeats the
            // direct launch path and logs any exception.
            PermissionHelper.requestPermissions(activity, permissions, new SuperPermissionCallback(activity) {
                @Override
                public void onGranted(String[] permissions) {
                    try {
                        if (activity != null) {
                            Intent i = createCaptureIntent(requestCode);
                            // resolveActivity guards against a device with no camera app, where
                            // startActivityForResult would throw ActivityNotFoundException.
                            if (i != null && i.resolveActivity(BaseApplication.Companion.getAppContext().getPackageManager()) != null) {
                                activity.startActivityForResult(i, requestCode);
                            }
                        }
                    }catch (Exception e){
                        Logger.e(e,"get exception here");
                    }
                }
            });
        } else {
            if (activity != null) {
                Intent i = createCaptureIntent(requestCode);
                if (i != null && i.resolveActivity(BaseApplication.Companion.getAppContext().getPackageManager()) != null) {
                    activity.startActivityForResult(i, requestCode);
                }
            }
        }
    }

    /**
     * Passes transUrl as false, so capture is used only when the page itself enables it.
     */
    public void onShowFileChooser(Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        handleFileChooser(activity, fileChooserParams, false);
    }

    public void handleFileChooser(Activity activity, WebChromeClient.FileChooserParams fileChooserParams, boolean transUrl) {
        if(activity == null){
            return;
        }
        try {
            if (fileChooserParams.isCaptureEnabled() || transUrl) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length > 0 && acceptTypes[0].equals("image/*")) {
                    startCapture(activity, 2);
                }
                if (acceptTypes.length > 0 && acceptTypes[0].equals("video/*")) {
                    startCapture(activity, 5);
                }
            } else {
                // The request's own chooser intent is launched with request code 1.
                Intent i = fileChooserParams.createIntent();
                activity.startActivityForResult(i, 1);
            }
        } catch (Exception e) {
            // Failures, such as null params, are only logged.
            Log.i("CommonWebHelper","fetchImage Exception "+ e.toString());
        }
    }

    /**使用工程的相册选择器
     */

    public void pickAlbumImage(Activity activity, int requestCode) {
        // With a null activity nothing is opened. Otherwise the album picker route is started for
        // a result with directReturn true, and the result comes back to the activity under
        // requestCode.
        if(activity == null){
            return;
        }
        ARouter.getInstance()
                .build("/album/PhoneAlbumSelectActivity")
                .withBoolean("directReturn",true)
                .navigation(activity,requestCode);
    }

    /**
     * Returns the temp file of the most recent image capture, or null before any capture.
     */
    public File getTempFile() {
        return tempFile;
    }

    /**
     * Returns the Uri given to the camera for the most recent image capture; null before any
     * capture.
     */
    public Uri getCaptureUri() {
        return captureUri;
    }

}
