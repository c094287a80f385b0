/*
 * Tracks whether the user agreed to the child privacy terms, shows a dialog when not, and posts
 * each change to a server. One lazily built instance keeps the flag in memory, seeded from
 * preferences. A dialog choice updates the flag at once, but preferences are rewritten only after
 * a successful server reply. After a failed post, a later process start reads the older stored
 * value.
 */
package com.baidu.duer.superapp.core.child;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CoreResourceIds;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.core.webview.helper.WebLauncher;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.network.ResponseValidator;
import com.baidu.duer.superapp.utils.PrefsHelper;

/**
 * 处理儿童隐私相关逻辑
 */
public class ChildPrivacyHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built helper.
     */
    private static volatile ChildPrivacyHelper instance = null;

    /**
     * Starts from the stored choice (false when none), so until the user agrees, showPrivacyDialog
     * shows the dialog instead of calling onAccepted. Volatile so writes are seen across threads.
     */
    private volatile boolean privacyAgreed = false;

    private ChildPrivacyHelper() {
        // Reads the stored choice with the application context, so that context must be available
        // when getInstance first runs.
        privacyAgreed = PrefsHelper.getValue(BaseApplication.Companion.getAppContext(), "key_child_privacy", false);
    }


    /**
     * @return 获取实例
     */
    @NonNull
    public static ChildPrivacyHelper getInstance() {
        // The first check avoids locking once the helper exists. The second check, under the class
        // lock, stops two threads that both saw null from building two helpers.
        if (instance == null) {
            synchronized (ChildPrivacyHelper.class) {
                if (instance == null) {
                    instance = new ChildPrivacyHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Builds the message with two clickable phrases. Each phrase is found by searching the message
     * for its own resource string and spans exactly that string's length. The overridden onClick
     * sends clicks through openChildLawPage and openPrivacyLawPage instead of the span's default
     * URL handling.
     */
    private CharSequence buildPrivacyText() {
        Context appContext = BaseApplication.Companion.getAppContext();
        String message = appContext.getString(CoreResourceIds.core_child_privacy_dialog_message);
        SpannableString spannableString = new SpannableString(message);

        URLSpan childSpan = new URLSpan("https://legal.example/law/child.html") {
            @Override
            public void onClick(View widget) {
                openChildLawPage();
            }
        };
        String keyWord1 = appContext.getString(CoreResourceIds.core_child_privacy_dialog_message_span1);
        int index1 = message.indexOf(keyWord1);
        spannableString.setSpan(childSpan, index1, index1 + keyWord1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        URLSpan privacySpan = new URLSpan("https://legal.example/privacylaw/child.html") {
            @Override
            public void onClick(View widget) {
                openPrivacyLawPage();
            }
        };

        String keyWord2 = appContext.getString(CoreResourceIds.core_child_privacy_dialog_message_span2);
        int index2 = message.indexOf(keyWord2);
        spannableString.setSpan(privacySpan, index2, index2 + keyWord2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void showPrivacyDialog(Activity activity, PrivacyCallback callback) {
        // When agreement is already held, no dialog is shown and only onAccepted is called.
        if (privacyAgreed) {
            if (callback != null) {
                callback.onAccepted();
            }
            return;
        }
        // Each button records the choice and starts the upload before notifying the callback, so
        // isPrivacyAgreed already reflects it inside onConfirm or onCancel.
        new CommonDialog.Builder(activity)
                .setTitle(CoreResourceIds.core_child_privacy_dialog_title)
                .setMessage(buildPrivacyText())
                .setPositiveButton(CoreResourceIds.core_child_privacy_dialog_confirm, (view) -> onConfirmClick(callback, view))
                .setNegativeButton(CoreResourceIds.core_child_privacy_dialog_cancel, (view) -> onCancelClick(callback, view))
                .show();
    }

    private void onConfirmClick(PrivacyCallback callback, View v) {
        agreePrivacy();

        if (callback != null) {
            callback.onConfirm();
        }
    }

    private void onCancelClick(PrivacyCallback callback, View v) {
        disagreePrivacy();

        if (callback != null) {
            callback.onCancel();
        }
    }

    public void openChildLawPage() {
        WebLauncher.INSTANCE.openWebUrl(BaseApplication.Companion.getAppContext(),
                "https://legal.example/law/child.html", null);
    }

    public void openPrivacyLawPage() {
        WebLauncher.INSTANCE.openWebUrl(BaseApplication.Companion.getAppContext(),
                "https://legal.example/privacylaw/child.html", null);
    }


    /**
     * @return 是否同意了
     */
    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void agreePrivacy() {
        // The flag is set before posting because uploadPrivacyState sends whatever the flag holds
        // at that moment.
        privacyAgreed = true;
        uploadPrivacyState();
    }

    private void disagreePrivacy() {
        privacyAgreed = false;
        uploadPrivacyState();
    }

    private void uploadPrivacyState() {
        // The flag is read once so the request body and the value later saved to preferences
        // match, even if the flag changes before the response comes back.
        final boolean agreed = privacyAgreed;
        String uri = "/assistantapp/v1/proxy/post?server=child_calendar&path=/childlaunchpad/api/setChildPrivacy";
        BaseRequest request = new SuperAppRequest<>(String.class, uri, new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull HttpResponse<String> httpResponse) {
                com.orhanobut.logger.Logger.t("ChildPrivacyHelper").i("updateToServer onSuccess");
                // Only a response the validator accepts is saved. A rejected reply or onFail
                // stores nothing, and the request is not retried.
                if (ResponseValidator.isSuccess(httpResponse)) {
                    PrefsHelper
                            .putValue(BaseApplication.Companion.getAppContext(), "key_child_privacy", agreed);
                }
            }

            @Override
            public void onFail(int i, Throwable throwable) {
                com.orhanobut.logger.Logger.t("ChildPrivacyHelper").i("updateToServer onFail");
            }
        });

        // The body nests the flag under payload, for example
        // {"payload":{"allowChildPrivacy":true}}.
        JSONObject payload = new JSONObject();
        payload.put("allowChildPrivacy", agreed);
        JSONObject obj = new JSONObject();
        obj.put("payload", payload);
        request.setBodyJson(obj.toString());
        HttpManager.getInstance().post(request);
    }

    /**
     * Reports the result of showPrivacyDialog: onConfirm or onCancel after a button press, or
     * onAccepted when agreement was already held.
     */
    public interface PrivacyCallback {

        void onCancel();

        void onConfirm();

        /**
         * 已经同意过了
         */
        void onAccepted();
    }
}
