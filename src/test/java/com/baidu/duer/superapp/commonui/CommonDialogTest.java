/*
 * Builds CommonDialog through its Builder on a bare Activity. The first test taps the confirm
 * button and checks that the dialog closed and that only the positive listener ran. The second
 * sets a count-down and advances the paused main looper's clock to see the button text and the
 * automatic close.
 */
package com.baidu.duer.superapp.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.duer.superapp.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The common dialog as screens build it: title, message, two buttons, the count-down on a button. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void buttonClosesTheDialogThenRunsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle("Unbind device")
                .setMessage("The earbuds will be removed.")
                .setPositiveButton("OK", v -> clicks.add("ok"))
                .setNegativeButton("Cancel", v -> clicks.add("cancel"))
                .create();
        dialog.show();
        assertTrue(dialog.isShowing());
        // The title set on the Builder must land in tv_title.
        assertEquals("Unbind device", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // StartHost.tap performs the click on the confirm view.
        com.baidu.duer.superapp.host.StartHost.tap(dialog.findViewById(R.id.tv_confirm));
        assertFalse(dialog.isShowing());
        // The list holds only "ok", so the negative listener did not run.
        assertEquals("[ok]", clicks.toString());
    }

    @Test
    public void countDownShowsOnTheButtonAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle("Reconnecting")
                .setPositiveButton("OK", null)
                .setCountDown(2, 1)
                .create();
        dialog.show();
        // idleMainLooper runs the tasks due now without moving the clock, so the button text is
        // read before any count-down step.
        ShadowLooper.idleMainLooper();
        String first = ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString();
        assertTrue(first, first.contains("2"));
        // Moving the clock four seconds runs every delayed task due in that span; the dialog must
        // be closed by then.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }
}
