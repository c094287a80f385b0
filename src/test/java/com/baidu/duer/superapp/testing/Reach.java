package com.baidu.duer.superapp.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

/** What a user can reach on a screen: a view that shows, with a size, inside its window. */
public final class Reach {
    private Reach() {
    }

    /** The view, once its window is laid out, checked to be one a user sees. */
    public static <T extends View> T seen(T v) {
        assertNotNull("no such view", v);
        shadowOf(Looper.getMainLooper()).idle(); // the pending layout pass
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name + " lies outside its window", v.getGlobalVisibleRect(new Rect()));
        return v;
    }

    /** A user's tap on the view. */
    public static void tap(View v) {
        seen(v).performClick();
    }

    /** A user's long press on the view. */
    public static void longTap(View v) {
        seen(v).performLongClick();
    }
}
