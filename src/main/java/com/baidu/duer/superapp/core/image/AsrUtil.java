/*
 * Checks for the audio recording permission and, once it is held, sets a tap-initiated query
 * request context on the shared voice engine. requestAndStartAsr goes straight to startAsr when
 * nothing is denied; otherwise it asks for the permission and reaches startAsr through
 * onPermissionGranted from the grant callback.
 */
package com.baidu.duer.superapp.core.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.voice.VoiceRequestContext;
import com.baidu.duer.superapp.di.VoiceManager;

public class AsrUtil {

	public static volatile boolean running;

	public static String scene = "home";

	public static void requestAndStartAsr(Context context) {
		// Taps that come too close together are dropped before any permission check or request.
		if (AndroidUtils.isFastDoubleClick()) {
			return;
		}
		final String permission = Manifest.permission.RECORD_AUDIO;
		String[] perm = {permission};
		String[] deniedPermission = PermissionHelper.getDeniedPermissions(context, perm);
		// An empty denied list means recording is already allowed.
		boolean accepted = deniedPermission.length == 0;
		if (accepted) {
			startAsr();
		} else {
			// ask for the recording permission first, start listening once it is granted
			Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
			// The request is tied to the last tracked activity, not to the Context argument, which
			// only serves the check above.
			PermissionHelper.requestPermissionsWithCallback(activity, perm, new SuperPermissionCallback(activity) {
				@Override
				public void onGranted(String[] permissions) {
					super.onGranted(permissions);
					AsrUtil.onPermissionGranted();
				}
			});
		}
	}

	static void onPermissionGranted() {
		startAsr();
	}

	private static void startAsr() {
		LogUtil.dc("AsrUtil", " startAsr::");
		VoiceRequestContext requestContext = new VoiceRequestContext.Builder()
			.setInitiatorType("TAP")
			.setAsrScene("SCENE_QUERY")
			.build();
		// Nothing here checks VoiceManager.isInitialized before calling getEngine.
		VoiceManager.getInstance().getEngine().setRequestContext(requestContext);
	}
}
