/*
 * Context wrapper given to a toast's view on API 25 so that adding the toast window cannot crash.
 * getApplicationContext returns a WindowContext whose window service is a SafeWindowManager. That
 * manager logs and swallows any Throwable from addView, including BadTokenException. It forwards
 * the other view and display calls unchanged, except getCurrentImeTouchRegion, which returns null.
 * A new wrapper and manager are created on every call.
 */
package com.baidu.duer.superapp.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;

/**
 * 用于处理Android 7.1 Toast的bug, 防止崩溃
 */
public class SafeToastContext extends ContextWrapper {

    public SafeToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        return new WindowContext(getBaseContext().getApplicationContext());
    }

    /**
     * Only addView is guarded; exceptions from removeView, removeViewImmediate and
     * updateViewLayout still reach the caller.
     */
    private final class SafeWindowManager implements WindowManager {

        private final WindowManager delegate;

        private SafeWindowManager(WindowManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams info) {
            // When the add fails, the toast is simply not shown instead of crashing the app.
            try {
                delegate.addView(view, info);
            } catch (BadTokenException e) {
                Logger.e(e, "get exception here");
            } catch (Throwable e) {
                Logger.e(e, e.getMessage());
            }
        }

        @Override
        public Display getDefaultDisplay() {
            return delegate.getDefaultDisplay();
        }

        @Override
        public void removeView(View view) {
            delegate.removeView(view);
        }

        @Override
        public void removeViewImmediate(View view) {
            delegate.removeViewImmediate(view);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            delegate.updateViewLayout(view, params);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        // Abstract (hidden) in the SDK the app compiles against.
        public android.graphics.Region getCurrentImeTouchRegion() {
            return null;
        }
    }

    private final class WindowContext extends ContextWrapper {

        private WindowContext(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            // Only the window service is replaced; every other service comes from the base
            // context.
            if (WINDOW_SERVICE.equals(name)) {
                return new SafeWindowManager((WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }
}
