/*
 * Uploads one file to the app server's upload path as a multipart form and reports the server's
 * text answer, or the status code and error, to the caller's callback. The file's extension picks
 * the content type. A single static slot holds the request posted last, and cancel works on that
 * request alone.
 */
package com.baidu.duer.superapp.file;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.network.HttpManager;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads a file the web page picked (gallery or camera) to the app-server as a multipart "file" part;
 * the callback gets the server's answer or the failure; cancel stops the upload still running.
 */
public class FileLoaderImpl implements FileLoader {

    /**
     * Relative path, posted through HttpManager.
     */
    public static final String PATH = "/appserver/upload/app/v1";
    /**
     * Only the latest request is held; a second load replaces the first, so cancel can no longer
     * reach the earlier one.
     */
    private static volatile SuperAppRequest<String> running;

    @Override
    public void load(File file, LoadCallback callback) {
        // Guessed from the file name alone: "photo.jpg" gives "image/jpeg", and a name with an
        // unknown or missing extension falls back to "application/octet-stream".
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        // The single part is named "file" and carries the original file name.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(),
                RequestBody.create(file, MediaType.parse(mime != null ? mime : "application/octet-stream"))).build();
        SuperAppRequest<String> request = new SuperAppRequest<String>(String.class, PATH, new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull HttpResponse<String> response) {
                Logger.t("FileLoader").i("uploaded " + file.getName() + ": " + response.getBody());
                callback.onSuccess(response.getBody());
            }

            @Override
            public void onFail(int statusCode, Throwable t) {
                Logger.t("FileLoader").w("upload of " + file.getName() + " failed: " + statusCode + " " + t);
                callback.onFail(statusCode, t);
            }
        }) {
            {
                // Instance initializer of the anonymous subclass: it sets the inherited
                // multipartBody field so the post sends this form.
                multipartBody = body;
            }
        };
        // The file doubles as the request's tag.
        request.setTag(file);
        running = request;
        HttpManager.getInstance().post(request);
    }

    @Override
    public void cancel() {
        // Read once into a local, because another load may replace the volatile slot between the
        // null check and the call.
        SuperAppRequest<String> request = running;
        if (request != null) {
            request.cancel();
        }
    }
}
