/*
 * Claims a newcomer free trial, then polls for its order result and reports success, failure or
 * cancellation through FreeTrialListener on the main thread. start, or a tap on the image in the
 * confirm dialog, shows a blocking loading dialog and posts a request whose JSON body carries the
 * trial URL. A pre-order id parsed from the reply builds the pay-result URL, which is queried at
 * two-second intervals under a 15-second overall timeout. Every outcome is posted to the
 * main-thread handler and followed by reset, which cancels the timeout, hides the dialog, zeroes
 * the retry count and drops the handler and context.
 */
package com.baidu.duer.superapp.trans.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.device.view.DeviceXiaoduLoadingDialog;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.trans.display.FreeChatDialog;

import com.orhanobut.logger.Logger;

public class FreeTrialController {

    private final String newcomerTrialUrl = "dueros://YOUR_BOT_ID/duerpods/translatorvip/GetNewcomertrial";
    private final String requestPath = "/xiaoduapp/v1/http";
    private Context context;
    private DeviceXiaoduLoadingDialog loadingDialog;
    private Handler handler;
    private FreeTrialListener listener;
    /**
     * Counts order queries across one polling run; reset sets it back to zero.
     */
    private int retryCount = 0;
    /**
     * With 3, retryQueryOrder schedules at most three queries. The fourth call, whether from
     * status 1012 or a network error, reports failure instead.
     */
    private int maxRetries = 3;

    /**
     * Posted when polling starts and run 15 seconds later, reporting failure unless reset has
     * removed it first.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            notifyFailure();
        }
    };

    public FreeTrialController(Context context, FreeTrialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Created lazily on the main looper, and created again after reset sets the field to null.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Returns the integer "status" field of a JSON reply. An empty body, unparsable text or a
     * missing field throws or is skipped, giving -1; for example, {"status":200} gives 200.
     */
    private int parseStatus(String status) {
        if (!TextUtils.isEmpty(status)) {
            try {
                JSONObject jsonObject = (JSONObject) JSON.parse(status);
                return jsonObject.getInteger("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /** The pay host; the system property "superapp.api.host", which the start host sets, points it at the API stand-in. */
    private String buildPayUrl(String orderId) {
        return System.getProperty("superapp.api.host", "https://pay.example") + "/membership-service/outer/payresult?preOrderId=" + orderId + "&from=appna";
    }

    /**
     * Posting moves the listener call and reset onto the main thread, even when this is invoked
     * from a network callback.
     */
    private void notifyFailure() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure();
                }
                reset();
            }
        });
    }

    private void notifySuccess() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
                reset();
            }
        });
    }

    /**
     * Walks payload, resources[0] and its payload, then returns info.preOrderId only when that
     * inner status is 0. Any other status, missing key or parse error yields "", which the caller
     * treats as failure.
     */
    private String parseOrderId(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            try {
                JSONObject jsonObject = (JSONObject) JSON.parse(orderId);
                JSONObject payload = jsonObject.getJSONObject("payload");
                JSONArray resources = payload.getJSONArray("resources");
                JSONObject firstResource = resources.getJSONObject(0);
                JSONObject innerPayload = firstResource.getJSONObject("payload");
                Integer status = innerPayload.getInteger("status");
                if (status == 0) {
                    JSONObject info = innerPayload.getJSONObject("info");
                    return info.getString("preOrderId");
                } else {
                    Logger.t("GetChatFreeController").d("parseQueryOrderId status: " + status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private void queryNewcomerTrial() {
        BaseRequest<String> request = new SuperAppRequest<>(String.class, requestPath, new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull HttpResponse<String> response) {
                Logger.t("GetChatFreeController").d("GetSevenDays response: " + response.getBody());

                String orderId = parseOrderId(response.getBody());

                // The first order query also goes through retryQueryOrder, so it runs 2 seconds
                // later and counts as attempt one. The 15-second timeout starts at the same
                // moment.
                if (!TextUtils.isEmpty(orderId)) {
                    String queryOrderUrl = buildPayUrl(orderId);
                    retryQueryOrder(queryOrderUrl);
                    getHandler().postDelayed(timeoutTask, 15_000);
                } else {
                    notifyFailure();
                }
            }

            @Override
            public void onFail(int errCode, Throwable e) {
                Logger.t("GetChatFreeController").d("onFail: " + errCode + " e: " + e.getMessage());
                notifyFailure();
            }
        });
        // The request body is a JSON object holding only the trial URL under "url".
        try {
            JSONObject json = new JSONObject();
            json.put("url", newcomerTrialUrl);
            request.setBodyJson(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        HttpManager.getInstance().post(request);
    }

    private void sendQueryOrder(String queryOrderUrl) {
        SuperAppRequest<String> request = new SuperAppRequest<>(String.class, queryOrderUrl, new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull HttpResponse<String> response) {
                Logger.t("GetChatFreeController").d("sendQueryOrder response: " + response.getBody());

                int status = parseStatus(response.getBody());

                // Status 200 ends polling with success and 1012 schedules another query. Any other
                // value, including -1 from an unreadable reply, fails at once.
                if (status == 200) {
                    notifySuccess();
                } else if (status == 1012) {
                    retryQueryOrder(queryOrderUrl);
                } else {
                    notifyFailure();
                }
            }

            @Override
            public void onFail(int errCode, Throwable e) {
                Logger.t("GetChatFreeController").d("onFail: " + errCode + " e: " + e.getMessage());
                // Network errors are retried like status 1012 and count against the same limit.
                retryQueryOrder(queryOrderUrl);
            }
        });
        HttpManager.getInstance().post(request);
    }

    /**
     * Built once and made non-cancelable, so back presses and outside touches can't dismiss it;
     * later calls show the same dialog again.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DeviceXiaoduLoadingDialog(context);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    private void retryQueryOrder(String queryOrderUrl) {
        retryCount++;
        if (retryCount > maxRetries) {
            notifyFailure();
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendQueryOrder(queryOrderUrl);
            }
        }, 2_000);
    }

    /**
     * Runs after every reported outcome as well as when called directly. Because the handler and
     * context fields are cleared, the next getHandler call creates a new handler.
     */
    public void reset() {
        getHandler().removeCallbacks(timeoutTask);
        dismissLoading();
        retryCount = 0;
        handler = null;
        context = null;
    }

    /**
     * Closing the dialog only reports onCancel, while tapping the image starts the same
     * loading-and-query flow as start.
     */
    public void showConfirmDialog() {
        FreeChatDialog freeChatDialog = new FreeChatDialog(context, new FreeChatDialog.FreeChatListener() {
            @Override
            public void onCloseClicked() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onImageClicked() {
                showLoading();
                queryNewcomerTrial();
            }
        });
        freeChatDialog.show();
    }

    public void start() {
        showLoading();
        queryNewcomerTrial();
    }

    public interface FreeTrialListener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }
}
