/*
 * Runs a RecyclerView nested inside an OutRecyclerView ancestor, coordinating touch handling with
 * it. The nearest such ancestor is found by walking up the parents and is cached once found. On
 * activation the list registers itself as the outer list's current child. A touch down asks the
 * outer list not to intercept and halts this list's own scrolling; up or cancel releases that
 * request. While the outer list is being dragged, nested scrolling from this list is stopped so
 * the two do not move together.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;

/**
 * Description: 这是嵌套在 OutRecyclerView 下面的 InnerRecyclerView
 */
public class InnerRecyclerView extends XRecyclerView {

    /**
     * Nearest OutRecyclerView ancestor; while it is null, every lookup walks the parents again,
     * for example before the view is attached.
     */
    private ViewParent outerParent;
    /**
     * Last vertical fling velocity passed through dispatchNestedFling, truncated to an int.
     */
    private int lastFlingY;

    public InnerRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setNestedScrollingEnabled(true);
    }

    private void setDisallowIntercept(boolean intercept) {
        setParentDisallowIntercept(intercept);
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // get outer parent reference only once
        if (outerParent == null) {
            findOuterRecyclerView();
        }
        if (outerParent != null) {
            ((OutRecyclerView) outerParent).setCurrentChildRecyclerView(this);
        }
    }

    private void findOuterRecyclerView() {
        ViewParent parent = getParent();
        // Stops at the first match, so the closest OutRecyclerView ancestor wins; outerParent
        // stays null if the top of the view tree is reached without one.
        while (parent != null) {
            if (parent instanceof OutRecyclerView) {
                outerParent = parent;
                return;
            }
            parent = parent.getParent();
        }
    }

    void setParentDisallowIntercept(boolean intercept) {
        if (outerParent == null) {
            findOuterRecyclerView();
        }
        if (outerParent != null) {
            outerParent.requestDisallowInterceptTouchEvent(intercept);
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        lastFlingY = (int) velocityY;
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // The outer list is dragging, so this view's nested scroll of the given type is stopped;
        // the pre-scroll is still passed on to the superclass below.
        if (outerParent != null && ((RecyclerView) outerParent).getScrollState() == SCROLL_STATE_DRAGGING) {
            ViewCompat.stopNestedScroll(this, type);
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The outer list is told not to steal this gesture, and stopScroll halts any
                // running fling so a touch stops the list where it is.
                setDisallowIntercept(true);
                stopScroll();
                break;
            case MotionEvent.ACTION_UP:
                // On release the outer list may intercept the next gesture again.
                setDisallowIntercept(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setDisallowIntercept(false);
                break;
            default:
                break;
        }
        // The interception result is still the superclass's; the calls above only affect the outer
        // list.
        return super.onInterceptTouchEvent(event);
    }

}
