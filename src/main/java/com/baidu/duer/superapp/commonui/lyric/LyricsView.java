/*
 * A ListView of lyric rows that can smoothly scroll a given row to the vertical middle or to the
 * top. Every scroll request records its row as currentPosition, even when it scrolls nothing. A
 * touch sets touching, which blocks those requests. Five seconds after release the view clears the
 * flag and returns to the recorded row, centered or at the top according to scrollToCenter. With
 * scrolling disabled, move events are swallowed so the user cannot drag the list, and release
 * clears touching at once.
 */
package com.baidu.duer.superapp.commonui.lyric;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import com.orhanobut.logger.Logger;

import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * list view
 */
public class LyricsView extends ListView {
    /**
     * Set through setLyricAdapter, which also attaches it to the list.
     */
    public LyricsAdapter lyricAdapter;

    // 获取所有歌词进来
    private CopyOnWriteArrayList<LyricBean> lyricLines = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Long> timeStamps = new CopyOnWriteArrayList<>();

    private TreeMap<Long, String> lyricsByTime = new TreeMap<>();
    private int currentPosition = 0;
    private long lastUpdateTime = 0;
    private long pendingTime = 0;

    /**
     * Default animation length in milliseconds for the one-argument scroll methods.
     */
    private int scrollDuration = 400;

    private int halfHeight = 0;
    /**
     * Distance from the list top, in pixels, where centered rows are placed: half the view height,
     * and zero until the delayed read in init runs.
     */
    private int centerOffset = 0;

    /**
     * Set on touch-down or through setTouching; while set, scroll requests only record their
     * position.
     */
    private boolean touching = false;

    /**
     * Chooses center or top when returning to the recorded row after a touch.
     */
    private boolean scrollToCenter = true;
    private boolean enableScroll = true;

    public LyricsView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Height is read 50 ms after construction because it is zero before layout; if layout has
        // still not happened by then, centerOffset stays 0, and later height changes are not
        // picked up.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    halfHeight = getHeight() / 2;
                    // E.g. height 600 gives 300, so a centered row's top edge sits 300 px below
                    // the list top.
                    centerOffset = getHeight() * 1 / 2;
                } catch (Exception e) {
                    Log.e("LyricsView", "e=" + e.toString());
                }
            }
        }, 50);
        // 不显示右侧滚动条
        setVerticalScrollBarEnabled(false);
        // 分割线高度设置为0
        setDividerHeight(0);
    }

    /**
     * 滚动到正中心
     */
    public void scrollToCenterPosition(int position) {
        scrollToCenterPositionWithDuration(position, scrollDuration);
    }

    /**
     * Keeps position as the line to return to after a touch. Scrolls nothing while touching is
     * set, or while fewer than three rows are laid out. Duration is in milliseconds.
     */
    public void scrollToCenterPositionWithDuration(int position, int duration) {
        currentPosition = position;
        if (touching) {
            return;
        }
        try {
            final int count = getChildCount();
            int lastPosition = count - 1;
            if (count < 3 || lastPosition < 0 || count <= 1) {
                return;
            }
            if (getChildAt(lastPosition) == null) {
                return;
            }
            if (getChildAt(1) == null) {
                return;
            }

            // ListView puts the row's top edge centerOffset pixels below the list top, so the
            // row's top edge, not its middle, lands at the center.
            smoothScrollToPositionFromTop(position, centerOffset, duration);
        } catch (Exception e) {
            // A failed request is only logged; currentPosition has already been updated.
            Logger.e(e, "get exception here");
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTopPosition(int position) {
        scrollToTopPositionWithDuration(position, scrollDuration);
    }

    /**
     * Same guards as the centered version, but offset 0 puts the row's top at the list's top edge;
     * the position is recorded even when the request is blocked.
     */
    public void scrollToTopPositionWithDuration(int position, int duration) {
        currentPosition = position;
        if (touching) {
            return;
        }
        try {
            final int count = getChildCount();
            int lastPosition = count - 1;
            if (count < 3 || lastPosition < 0 || count <= 1) {
                return;
            }
            if (getChildAt(lastPosition) == null) {
                return;
            }
            if (getChildAt(1) == null) {
                return;
            }
            smoothScrollToPositionFromTop(position, 0, duration);
        } catch (Exception e) {
            Logger.e(e, "get exception here");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // With scrolling disabled, moves are consumed here and never reach ListView, so
                // the list cannot be dragged.
                if (!enableScroll) {
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_DOWN:
                // From this press on, scroll requests only update currentPosition, which the
                // return scroll after release then uses.
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (enableScroll) {
                    // Each release posts its own runnable and no later press cancels it, so each
                    // one clears touching and scrolls back when its 5000 ms are up.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            touching = false;
                            try {
                                if (scrollToCenter) {
                                    scrollToCenterPosition(currentPosition);
                                } else {
                                    scrollToTopPosition(currentPosition);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 5000);
                } else {
                    // With scrolling disabled, no return scroll is posted and the block lifts at
                    // once.
                    touching = false;
                }
                break;
        }

        // Down, up and cancel still reach ListView for its normal handling.
        return super.onTouchEvent(event);
    }

    public void setEnablescroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setLyricAdapter(LyricsAdapter lyricAdapter) {
        this.lyricAdapter = lyricAdapter;
        // Attaching the adapter is what makes ListView ask it for rows.
        setAdapter(lyricAdapter);
    }

    public void setScrollToCenter(boolean scrollToCenter) {
        this.scrollToCenter = scrollToCenter;
    }

    /**
     * While true, both scroll methods only keep the position, which lets callers pause automatic
     * scrolling.
     */
    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    public LyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
