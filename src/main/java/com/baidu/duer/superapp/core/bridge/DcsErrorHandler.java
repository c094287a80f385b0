/*
 * Turns SDK error codes into a spoken offline message for the user. Each error first passes a
 * token-bucket throttle. The error and sub-error codes then pick a string resource or end handling
 * silently, and error 40000 with sub-error 40002 also starts a token refresh through the SDK's
 * OAuth object. The message is spoken through the SDK's internal API unless a logged-in user has a
 * Bluetooth-type device selected.
 */
package com.baidu.duer.superapp.core.bridge;

import android.content.Context;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.framework.DcsSdkImpl;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.voice.ResourceIds;
import com.baidu.duer.superapp.voice.api.RequestCallback;
import com.baidu.duer.superapp.voice.manager.auth.AuthListener;

import java.util.HashMap;

import com.orhanobut.logger.Logger;

public class DcsErrorHandler implements IErrorListener {
    private static String TAG = DcsErrorHandler.class.getSimpleName();
    private Context context;
    private DcsSdkImpl dcsSdk;

    /**
     * Token bucket holding up to 10 messages; it starts full, and shouldThrottle adds one token
     * for each full 10 seconds since lastRefillTime.
     */
    private int tokenCount = 10;// 最大token个数
    private long lastRefillTime = System.currentTimeMillis();
    private int noRecordErrorCode = 9001;
    /**
     * Sub-errors from 2000 to 2999 count as ASR network failures, because the check divides by
     * 1000.
     */
    private int asrErrorGroup = 2;

    public DcsErrorHandler(Context context, DcsSdkImpl dcsSdk) {
        this.context = context;
        this.dcsSdk = dcsSdk;
    }

    @Override
    public void onErrorCode(DcsErrorCode error) {
        handleError(error);
    }

    private void handleError(DcsErrorCode error) {
        Logger.t(TAG).d("Dcs Error occurred:::" + error.toString());
        // Throttling runs before the silent cases below, so errors that end up speaking nothing
        // still use up a token.
        if (shouldThrottle()) {
            return;
        }
        // This default message stays for unknown error groups and for sub-errors that no branch
        // below matches.
        String message = context.getResources().getString(ResourceIds.error_msg_default);
        switch (error.error) {
            case 10000: {
                // These sub-errors end handling with nothing spoken.
                if (error.subError == 7001 || error.subError == 3101 || error.subError == 10004) {
                    return;
                }
                if (error.subError == 10001) {
                    if (AndroidUtils.isKeyguardLocked(context)) {
                        message = context
                                .getResources().getString(ResourceIds.error_msg_network_unavailable_caused_by_screen_locked);
                    } else {
                        message = context.getResources().getString(ResourceIds.error_msg_network_unavailable);
                    }
                } else if (error.subError == 10003) {
                    message = context.getResources().getString(ResourceIds.error_msg_directive_pending);
                } else if (error.subError / 1000 == asrErrorGroup) {
                    message = context.getResources().getString(ResourceIds.error_msg_asr_networking_failed);
                } else if (error.subError == noRecordErrorCode) {
                    message = context.getResources().getString(ResourceIds.error_msg_no_record_permission);
                }
                break;
            }
            case 20000: {
                message = context.getResources().getString(ResourceIds.error_msg_login_failed);
                break;
            }
            case 40000: {
                message = context.getResources().getString(ResourceIds.error_msg_voice_request_failed);
                switch (error.subError) {
                    case 40002: {
                        // Sub-error 40002 also starts an asynchronous token refresh, and the
                        // request-failed message is still spoken.
                        refreshToken();
                        break;
                    }
                }
                break;
            }
            case 30000: {
                if (error.subError == 1) {
                    return;
                }
                break;
            }
            default:
                break;
        }
        // Voice output is skipped only when all three hold: the user is logged in, the device list
        // is loaded, and the selected device's type starts with "bluetooth".
        if (Skeleton.getInstance().generateServiceInstance(UserService.class).isLogin()) {
            if (DeviceConnectionManager.getInstance().isLoaded()) {
                if (DeviceConnectionManager.getInstance().getSelectedDevice() != null) {
                    boolean isBluetooth = DeviceConnectionManager.getInstance().getSelectedDevice().getType().startsWith("bluetooth");
                    if (isBluetooth) {
                        return;
                    }
                }
            }
        }
        dcsSdk.getInternalApi().speakOfflineRequest(message, false);
    }

    /**
     * Asks the SDK's OAuth object for a new token only if it is an AuthListener. On success the
     * token map and the client id go back to the SDK, and a failure is ignored.
     */
    private void refreshToken() {
        final IOauth oauth = dcsSdk.getOauth();
        if (oauth instanceof AuthListener) {
            ((AuthListener) oauth).onAuthResult(new RequestCallback() {
                @Override
                public void onSuccess(HashMap<String, String> result) {
                    dcsSdk.getInternalApi().refreshTokenSuccess(result, dcsSdk.getClientId());
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    /**
     * Returns true to drop the message. Example: from 0 tokens, a call 25 s later gives number 2,
     * so lastRefillTime moves forward 20 s and keeps the 5 s remainder. tokenCount becomes 2, and
     * one token is used, leaving 1. If a refill would reach 10, the bucket resets to 9 with one
     * already spent. In a burst, ten calls pass and the eleventh is throttled.
     */
    private boolean shouldThrottle() {
        long currentTime = System.currentTimeMillis();
        int number = (int) ((currentTime - lastRefillTime) / 10000);

        if (tokenCount + number >= 10) {// 最大token个数
            lastRefillTime = currentTime;
            tokenCount = 9;
            return false;
        } else {
            lastRefillTime += number * 10000L;
            tokenCount += number;
        }

        if (tokenCount > 0) {
            tokenCount -= 1;
            return false;
        } else {// 当token个数为负数或者0，拒绝请求
            return true;
        }
    }
}
