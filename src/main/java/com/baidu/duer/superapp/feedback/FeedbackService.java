/*
 * Contract for opening a feedback screen, uploading a log file with the result reported through a
 * ResultCallback, and showing a protocol page for a language.
 */
package com.baidu.duer.superapp.feedback;

import android.content.Context;

import com.baidu.duer.superapp.callback.ResultCallback;

/**
 *
 *  反馈
 */

public interface FeedbackService {

    void openFeedback(Context context, int screen);
    void uploadLog(Context context, String logPath, String screenDate, ResultCallback<Void> callback);
    void showProtocolPage(int language);
}
