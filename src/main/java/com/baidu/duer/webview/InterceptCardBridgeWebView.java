/*
 * Keeps the nearest enclosing ViewPager from intercepting touches while dragging is enabled, so
 * gestures in this bridge view reach the page instead of turning pages.
 */
package com.baidu.duer.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class InterceptCardBridgeWebView extends BridgeWebView {

    private boolean dragEnabled = false;

    public InterceptCardBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InterceptCardBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptCardBridgeWebView(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragEnabled) {
            ViewParent parent = getParent();
            // Walks up the ancestors to the nearest ViewPager and passes the event on unchanged if
            // there is none. The request is renewed on every event because ViewGroup clears the
            // disallow flag when a new gesture starts.
            while (parent != null && !(parent instanceof ViewPager)) {
                parent = parent.getParent();
            }
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setEnableWebviewDrag(boolean enableWebviewDrag) {
        this.dragEnabled = enableWebviewDrag;
    }
}
