/*
 * Adds two behaviours to the bridge view. An optional listener can claim URLs before the bridge
 * routes them. When dragging is enabled, touch handling keeps the ancestor two levels up from
 * intercepting touches until a vertical over-scroll is reached. onOverScrolled records the clamp
 * state that onTouchEvent reads on each move.
 */
package com.baidu.duer.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;

public class InterceptBridgeWebView extends BridgeWebView {

    private boolean overScrolledTop = false;
    private UrlInterceptListener interceptListener;
    private boolean dragEnabled = false;

    public InterceptBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClient();
    }

    public InterceptBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClient();
    }

    public InterceptBridgeWebView(Context context) {
        super(context);
        initClient();
    }

    private void initClient() {
        // Replaces the client installed by the base initialize, so URL loading goes through
        // InterceptClient first.
        this.setWebViewClient(new InterceptClient());
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedY is true when the scroll hit a vertical limit; the value is recorded only while
        // dragging is enabled.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (dragEnabled) {
            overScrolledTop = clampedY;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragEnabled) {
            int i = MotionEventCompat.getPointerCount(ev);
            // Single touch: on down the grandparent is kept from intercepting; during a move it
            // may intercept only once the last over-scroll was clamped vertically; on up, cancel
            // or any other action it may intercept again.
            if (i == 1) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        overScrolledTop = false;
                        getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        getParent().getParent().requestDisallowInterceptTouchEvent(!overScrolledTop);
                        break;
                    default:
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                // With two or more pointers the grandparent is kept from intercepting, so
                // multi-touch gestures stay in the page.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setEnableWebviewDrag(boolean enableWebviewDrag) {
        this.dragEnabled = enableWebviewDrag;
    }

    public interface UrlInterceptListener {

        boolean onInterceptUrl(WebView view, String url);
    }

    public void setInterceptListener(UrlInterceptListener listener) {
        this.interceptListener = listener;
    }

    private class InterceptClient extends BridgeWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a listener this behaves exactly like the base client.
            if (interceptListener == null) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                boolean result = interceptListener.onInterceptUrl(view, url);
                return result || super.shouldOverrideUrlLoading(view, url);
            }
        }
    }


}
