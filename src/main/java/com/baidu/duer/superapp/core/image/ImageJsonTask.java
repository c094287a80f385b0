/*
 * Downloads a list of images through Glide on a background mission, base64-encodes each file and
 * delivers a JSON array of key and base64 objects to a JavaScript callback. execute checks its
 * input and wraps the callback in a HandlerCallback, so the result reaches the given handler's
 * thread. run starts every download, then blocks on each in list order; a failed download yields
 * an empty base64 string, while a JSON error delivers null.
 */
package com.baidu.duer.superapp.core.image;

import android.os.Handler;
import android.util.Base64;

import com.baidu.android.captain.Captain;
import com.baidu.android.captain.MissionHandle;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.bean.ImageInfo;
import com.baidu.duer.webview.JsCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageJsonTask implements Runnable {

	private List<ImageInfo> items;

	private JsCallback callback;

	private ImageJsonTask(List<ImageInfo> items, JsCallback callback) {
		super();
		this.items = items;
		this.callback = callback;
	}

	public static MissionHandle execute(List<ImageInfo> items, JsCallback callback, Handler handler) {
		// Null or empty items or a null callback return null and submit no mission.
		if (items == null || items.isEmpty() || callback == null) {
			return null;
		}
		return Captain.getInstance().newMissionFromRunnable(new ImageJsonTask(items, new HandlerCallback(callback, handler))).submit();
	}

	@NotNull
	private JSONObject buildItemJson(ImageInfo imageItem, File file) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// putOpt skips null values, so a null key leaves the field out of the object.
		jsonObject.putOpt("key", imageItem.getKey());
		jsonObject.putOpt("base64", encodeFileBase64(file));
		return jsonObject;
	}

	public static String encodeFileBase64(File file) {
		String result = "";
		if (file == null) {
			return result;
		}
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			// The buffer is sized from available() and filled by a single read.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			// Base64.DEFAULT wraps the output with line breaks.
			result = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Read failures are printed and give the empty string, the same as a null file.
		return result;
	}

	@Override
	public void run() {
		int size = items.size();
		// start all downloads first, then wait for each of them in order
		FutureTarget<File>[] fileTargets =
			new FutureTarget[size];
		// Queuing every request before any get() lets the downloads run at the same time instead
		// of one after another.
		for (int i = 0; i < items.size(); i++) {
			ImageInfo item = items.get(i);
			FutureTarget<File> target =
				Glide.with(BaseApplication.appContext)
					.load(item.getUrl())
					.downloadOnly(item.getWidth(), item.getHeight());
			fileTargets[i] = target;
		}
		try {
			File file = null;
			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < size; i++) {
				ImageInfo info = items.get(i);
				try {
					// get() blocks this worker thread; any failure becomes a null file, so one bad
					// image does not abort the array.
					file = fileTargets[i].get();
				} catch (Exception e1) {
					file = null;
				}
				// Array position follows items order, not completion order.
				JSONObject jsonObject = buildItemJson(info, file);
				jsonArray.put(jsonObject);
			}
			// callback is the HandlerCallback, so this only stores the array and posts to the
			// handler.
			callback.onResult(jsonArray);
		} catch (Exception e) {
			// A JSONException from building an item ends here and reports null instead of a
			// partial array.
			callback.onResult(null);
		}
	}

	/**
	 * Moves the result from the worker thread to the handler's thread: onResult stores the value
	 * and posts this object, run hands it on. Both references are weak, so if the handler or JS
	 * callback has been collected the result is dropped.
	 */
	public static class HandlerCallback implements JsCallback, Runnable {

		WeakReference<JsCallback> callbackRef;
		WeakReference<Handler> handlerRef;

		Object result;

		public HandlerCallback(JsCallback callback, Handler handler) {
			callbackRef = new WeakReference<>(callback);
			handlerRef = new WeakReference<>(handler);
		}

		@Override
		public void onResult(Object result) {
			this.result = result;
			Handler handler = handlerRef.get();
			if (handler != null) {
				handler.post(this);
				// After the first post the handler reference is cleared, so a later onResult
				// stores its value but posts nothing.
				handlerRef.clear();
			}
		}

		@Override
		public void run() {
			JsCallback callback = callbackRef.get();
			if (callback != null) {
				callback.onResult(result);
			}
		}
	}
}
