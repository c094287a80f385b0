/*
 * Checks DialogActivity's stack of dialog containers with a test container that has fixed
 * priority, dismissible and locked flags. Containers are listed bottom first, in ascending
 * priority. Adding a dialog removes a dismissible one. Back removes the top, and a locked top also
 * takes the one beneath it. Back finishes the activity only when no container is left. Detachment
 * is checked on each container's root view.
 */
package com.baidu.duer.superapp.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.core.container.BaseDialogContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The child-dialog stack of DialogActivity: priority order, dismissible ones giving way, back, locked pairs. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /**
     * Test container: every flag is fixed at construction. Its view is kept in root so the test
     * can check attachment.
     */
    static class Dialog extends BaseDialogContainer {
        final String name;
        final int priority;
        final boolean dismissible, locked;
        View root;

        Dialog(String name, int priority, boolean dismissible, boolean locked) {
            this.name = name;
            this.priority = priority;
            this.dismissible = dismissible;
            this.locked = locked;
        }

        /**
         * typeId is 0 for every instance, so the containers differ only in priority and flags.
         */
        @Override public int getPriority() { return priority; }
        @Override public boolean isDismissible() { return dismissible; }
        @Override public boolean isLocked() { return locked; }
        @Override public int typeId() { return 0; }
        @Override public View getRootView() { return root; }
        /**
         * Builds a bare View that fills the width and is 100 px tall.
         */
        @Override public View onCreateView(Bundle savedInstanceState) {
            root = new View(getContext());
            root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return root;
        }
        /**
         * Returns the name, so the container list's toString reads like "[guide, asr]".
         */
        @Override public String toString() { return name; }
    }

    @Test
    public void stackKeepsPriorityOrderAndBackTakesTheTopAway() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        Dialog hint = new Dialog("hint", 5, true, false);
        Dialog asr = new Dialog("asr", 2, false, false);
        Dialog guide = new Dialog("guide", 1, false, false);
        Dialog lock = new Dialog("lock", 9, false, true);

        // hint is dismissible, with priority 5.
        activity.addContainer(hint);
        activity.addContainer(asr);      // a dismissible dialog gives way to the next one
        // Adding asr took the dismissible hint off the window.
        assertFalse(hint.root.isAttachedToWindow());
        activity.addContainer(guide);
        // guide (priority 1) goes below asr (priority 2), although it was added later.
        assertEquals("[guide, asr]", activity.getDialogContainers().toString());
        activity.addContainer(lock);
        // lock (priority 9) goes on top, the last element of the list.
        assertEquals(Arrays.asList(guide, asr, lock), activity.getDialogContainers());

        activity.onBackPressed();        // the locked top takes the one beneath with it
        assertEquals("[guide]", activity.getDialogContainers().toString());
        // asr left with lock, and its view is detached too.
        assertFalse(asr.root.isAttachedToWindow());
        activity.onBackPressed();
        assertTrue(activity.getDialogContainers().isEmpty());
        // Back on the last container only empties the stack; the activity keeps running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();        // nothing left: back leaves the screen
        assertTrue(activity.isFinishing());
    }
}
