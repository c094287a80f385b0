/*
 * A horizontal scroller that reports how far it has been dragged as a percentage of its width. On
 * release it snaps to the start or the end, once the offset is past a threshold. onScrollChanged
 * records the direction of each offset change, and onTouchEvent uses that direction at release to
 * pick the snap target. The snap is posted to the message queue, and the listener hears which end
 * was chosen before the smooth scroll starts.
 */
package com.baidu.duer.superapp.commonui.lyric;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * scrollview
 */
public class LyricScrollview extends HorizontalScrollView {

    private int downScrollX;
    private OnMoveListener moveListener;
    /**
     * True when the latest scroll change increased the offset; a decrease or no change sets it
     * false.
     */
    private boolean scrollingRight = false;

    /**
     * Pixels the offset must exceed at release for any snap to happen; at 40 or below the view is
     * left where it is.
     */
    private int snapThreshold = 40;

    public void scrollToEnd() {
        // Posting runs the listener call and the scroll after the current touch event has been
        // handled.
        post(new Runnable() {
            @Override
            public void run() {
                if (moveListener != null) {
                    moveListener.onScrollToEnd();
                }
                smoothScrollTo(getWidth(), 0);
            }
        });
    }

    public void scrollToStart() {
        post(new Runnable() {
            @Override
            public void run() {
                if (moveListener != null) {
                    moveListener.onScrollToStart();
                }
                smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (l > oldl) {
            scrollingRight = true;
        } else {
            scrollingRight = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int scrollX = getScrollX();
                int dx = scrollX - downScrollX;
                // Percentage of the width dragged since touch-down, negative when dragging back;
                // e.g. width 400, down at 0 and now at 100 gives 100*100/400 = 25, with integer
                // division truncating.
                int progress = dx * 100 / getWidth();
                if (moveListener != null) {
                    moveListener.onProgress(progress);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Baseline that later move events measure progress from.
                downScrollX = getScrollX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollX = getScrollX();
                // The snap follows the last direction; e.g. release at offset 120 after the offset
                // was growing goes to the end, and after it was shrinking goes back to the start.
                if (scrollingRight && scrollX > snapThreshold) {
                    scrollToEnd();
                } else if (!scrollingRight && scrollX > snapThreshold) {
                    scrollToStart();
                }
                break;
        }

        // Every event is still passed on, so normal dragging and flinging keep working.
        return super.onTouchEvent(event);
    }

    public interface OnMoveListener {
        void onProgress(int progress);
        void onScrollToStart();
        void onScrollToEnd();
    }

    public void setOnMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public LyricScrollview(Context context) {
        super(context);
    }

    public LyricScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
