/*
 * Watches an AnimationDrawable and tells a listener when it starts and when its last frame is
 * reached. start runs the drawable and then, only when a listener is set, polls on a Handler every
 * frameDelay milliseconds until the current frame is the last one. setListener must therefore be
 * called before start for either event to fire.
 */
package com.baidu.duer.superapp.device.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public class  FrameAnimationController {
    private AnimationDrawable drawable;
    private FrameAnimationListener listener;
    private Handler handler;
    /**
     * Polling interval in milliseconds.
     */
    private int frameDelay = 50;
    /**
     * When true, the drawable is stopped after the end event, which holds a looping animation on
     * its last frame.
     */
    private boolean stopOnEnd;

    // Polls until the last frame is shown, then reports the end
    private Runnable frameChecker = new Runnable() {
        @Override
        public void run() {
            if (drawable == null) {
                return;
            }
            // The end is detected by object identity, comparing the drawable's current frame with
            // its last frame.
            Drawable lastFrame = drawable.getFrame(drawable.getNumberOfFrames() - 1);
            Drawable currentFrame = drawable.getCurrent();
            if (lastFrame != currentFrame) {
                scheduleCheck();
            } else {
                // With no listener the polling ends here without stopping the drawable.
                if (listener != null) {
                    listener.onEnd();
                    handler.removeCallbacks(frameChecker);
                    if (stopOnEnd) {
                        drawable.stop();
                    }
                }
            }
        }
    };

    public FrameAnimationController(AnimationDrawable animationDrawable) {
        this.drawable = animationDrawable;
        // The Handler binds to the looper of the constructing thread, so the polling runs there;
        // that thread must have a looper.
        handler = new Handler();
    }

    private void scheduleCheck() {
        if (drawable != null) {
            handler.postDelayed(frameChecker, frameDelay);
        }
    }

    public void setListener(FrameAnimationListener listener) {
        this.listener = listener;
    }

    public void setStopOnEnd(boolean stopOnEnd) {
        this.stopOnEnd = stopOnEnd;
    }

    public void start() {
        if (drawable != null) {
            drawable.start();
        }
        if (listener != null) {
            listener.onStart();
            scheduleCheck();
        }
    }

    public interface FrameAnimationListener {
        public void onStart();

        public void onEnd();
    }
}
