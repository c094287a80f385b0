/*
 * Tracks how long a media item takes to start playing and reports stalls and HTTP errors as
 * EventBus events. Callers call markStart and startMonitoring when playback begins. A render-start
 * info code or the first positive progress value then ends the wait. That posts a DurationEvent
 * and cancels the pending stall checks. Stall checks and error reports run as Handler messages on
 * a private monitor thread. They are only posted while the player is active and its position is
 * still zero.
 */
package com.baidu.duer.superapp.dcs.framework.mediaplayer.c;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.dcs.framework.mediaplayer.IjkMediaPlayerImpl2;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.voice.event.DurationEvent;
import com.baidu.duer.superapp.voice.event.ErrorEvent;
import com.baidu.duer.superapp.voice.event.PlayBlockEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * As the Handler.Callback, handleMessage runs on the monitor thread rather than on the caller's
 * thread.
 */
public class PerformanceMonitor implements Handler.Callback {
    private IjkMediaPlayerImpl2 player;
    private HandlerThread monitorThread;
    private Handler handler;
    /**
     * Set only by markStart; reset to 0 by release.
     */
    private long startTime;//播放开始时间
    /**
     * True from markStart until the first render-start info or positive progress, so the latency
     * is reported at most once per markStart.
     */
    private boolean pendingRender;

    private String mediaId;


    public PerformanceMonitor(String mediaId, IjkMediaPlayerImpl2 player) {
        this.player = player;
        this.mediaId = mediaId;
        // A dedicated looper lets the delayed stall checks fire without depending on the thread
        // that drives the player.
        monitorThread = new HandlerThread("mediaplayer-monitor");
        monitorThread.start();
        handler = new Handler(monitorThread.getLooper(), this);
    }

    /**
     * Maps the limit to a message code and delay: limit 1 gives code 3 after 5000 ms, limit 2
     * gives code 4 after 10000 ms. Any other limit falls back to code 3 after 5000 ms.
     */
    private void scheduleCheck(int blockType, int limit) {
        int step = 3;
        long delay = 5000L;
        if (limit == 1) {
            step = 3;
            delay = 5000L;
        } else if (limit == 2) {
            step = 4;
            delay = 10000L;
        }
        // Removing the pending message of the same code first means rescheduling replaces the
        // earlier check instead of stacking a second one.
        handler.removeMessages(step);
        PlayBlockEvent playBlockEvent = new PlayBlockEvent(blockType, limit, mediaId);
        Message playStartCheck = handler.obtainMessage(step);
        playStartCheck.obj = playBlockEvent;
        handler.sendMessageDelayed(playStartCheck, delay);
    }


    /**
     * Queues both stall checks, so a stuck start is reported at 5 s and again at 10 s unless
     * reportRenderLatency cancels them first.
     */
    private void scheduleChecks(int blockType) {
        scheduleCheck(blockType, 1);
        scheduleCheck(blockType, 2);
    }


    private long getPlayPosition() {
        return player.getCurrentPosition();
    }


    private IMediaPlayer.PlayState getPlayState() {
        return player.getPlayState();
    }


    private long getDuration() {
        return player.getDuration();
    }


    /**
     * Builds a JSON report from the bundle's "url", "error" and "http_code" entries. It queues the
     * report as message code 2 for the monitor thread.
     */
    private void reportHttpError(int what, Bundle bundle) {
        String url = bundle.getString("url");
        int errorCode = bundle.getInt("error");
        int httpErrorCode = bundle.getInt("http_code");
        // Skips only when both codes look healthy. For example, error 0 with http_code 200 returns
        // here, while error 0 with http_code 404 is reported.
        if (errorCode >= 0 && httpErrorCode <= 300) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            JSONObject msg = new JSONObject();
            msg.put("http_error_code", httpErrorCode);
            msg.put("error_code", errorCode);
            msg.put("what", what);
            report.put("msg", msg);
            report.put("url", url);
            report.put("statisticsType", -99);
            String toString = report.toString();
            // An identical report string to the last one queued is dropped, so repeated callbacks
            // for the same failure produce one event.
            if (TextUtils.equals(toString, lastReport)) {
                return;
            }
            lastReport = toString;

            // Sent with no delay; whether it becomes an ErrorEvent is decided later on the monitor
            // thread by shouldReport.
            Message message = handler.obtainMessage(2);
            message.arg1 = what;
            message.obj = toString;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void log(String s) {
        if (AndroidUtils.isDebuggable()) {
            Log.d("PerformanceMonitor", s);
        }
    }

    private void postEvent(PlayBlockEvent playBlockEvent) {
        // The player state is checked again at delivery time, so a check that fires after playback
        // has advanced posts nothing.
        if (shouldReport()) EventBus.getDefault().post(playBlockEvent);
    }

    private boolean isActive() {
        IMediaPlayer.PlayState state = getPlayState();
        return state == IMediaPlayer.PlayState.PLAYING
                || state == IMediaPlayer.PlayState.PREPARING
                || state == IMediaPlayer.PlayState.PREPARED;
    }

    private void reset() {
        pendingRender = false;
        lastReport = "";
        startTime = 0;
        pendingRender = false;
    }

    /**
     * Reports are wanted only before playback has moved: a position above zero suppresses them,
     * otherwise the player must be PLAYING, PREPARING or PREPARED.
     */
    private boolean shouldReport() {
        if (getPlayPosition() > 0) {
            return false;
        }
        return isActive();
    }


    /**
     * Drops every queued check and error report before stopping the looper; quitSafely still lets
     * messages already due be handled.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        monitorThread.quitSafely();
        reset();
    }


    public void onInfo(int what, int extra) {
        log("onInfo what::" + what + ",extra::" + extra);
        // Info code 10002 ends the pending render wait the same way a positive onProgress value
        // does; 10009 is only logged.
        if (what == 10002/*渲染开始*/) {
            log("AUDIO_RENDERING_START");
            if (pendingRender) {
                pendingRender = false;
                reportRenderLatency();
            }
        } else if (what == 10009) {
            log("SEEK_RENDERING_START");
        }
    }

    /**
     * JSON of the last queued error report, used for de-duplication; null until reset, then "".
     */
    private String lastReport;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                // Clears any further code-2 messages still queued, so a burst of error reports
                // yields at most one ErrorEvent per handled message.
                handler.removeMessages(2);
                if (shouldReport()) {
                    String toString = (String) msg.obj;
                    com.orhanobut.logger.Logger.t("PerformanceMonitor").d("MediaPlayerReportEvent onError::" + toString);
                    EventBus.getDefault().post(new ErrorEvent(toString, IMediaPlayer.ErrorType.MEDIA_ERROR_UNKNOWN));
                }
                break;
            }

            case 3:
            case 4: {
                handler.removeMessages(msg.what);
                PlayBlockEvent playBlockEvent = (PlayBlockEvent) msg.obj;
                // Ignores a check whose event carries a different media id from this monitor's.
                if (TextUtils.equals(mediaId, playBlockEvent.mediaId)) {
                    postEvent(playBlockEvent);
                    com.orhanobut.logger.Logger.t("PerformanceMonitor").d("detect play block::" + playBlockEvent + "::currentPos=" + getPlayPosition() + "::getDuration=" + getDuration());
                }
                break;
            }
        }
        // Returning false lets the Handler also run its own handleMessage, as Handler.Callback
        // defines.
        return false;
    }


    public void onErrorInfo(int what, Bundle extra) {
        reportHttpError(what, extra);
    }

    public void startMonitoring() {
        scheduleChecks(1);
    }


    /**
     * Must precede the render or progress signal; otherwise pendingRender stays false and no
     * DurationEvent is posted.
     */
    public void markStart() {
        pendingRender = true;
        startTime = System.currentTimeMillis();
    }


    public void onProgress(int currentTime) {
        if (pendingRender) {
            if (currentTime > 0) {
                pendingRender = false;
                reportRenderLatency();
            }
        }
    }

    /**
     * Cancels both stall checks (codes 3 and 4), then posts the milliseconds since markStart. For
     * example, a start at t and a render at t+1200 posts 1200.
     */
    public void reportRenderLatency() {
        handler.removeMessages(3);
        handler.removeMessages(4);
        long elapsedTime = System.currentTimeMillis() - startTime;
        EventBus.getDefault().post(new DurationEvent(elapsedTime));
    }

}
