/*
 * Drives the equalizer flow end to end under Robolectric. The main activity comes up, simulated
 * earbuds connect with their sound-effects switch off, and tapping the EQ card must start
 * EqualizerActivity. That activity is built from the captured intent and walked through its
 * fragments by tapping views on whichever fragment is on top, with the main looper advanced
 * between steps so delayed work runs. Finally the earbuds' received commands must include a
 * SET_STATE for the sound-effects feature, and their state must read on. tearDown turns the
 * earbuds off even when the test fails midway.
 */
package com.baidu.duer.oversea.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.oversea.equalizer.ui.EqualizerCustomFragment;
import com.baidu.duer.oversea.equalizer.ui.EqualizerSuccessFragment;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** From the main card with the earbuds on, the sound test: home, notes, count-down, five tones answered, result page; the result stays on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class EqualizerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    /**
     * The short real sleep lets work posted from other threads reach the main looper before its
     * clock is advanced by millis.
     */
    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Treats the last fragment in the manager's list as the one showing; with no fragment added,
     * get(-1) throws.
     */
    private static Fragment top(FragmentActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        return f.get(f.size() - 1);
    }

    /**
     * Looks the id up only in the top fragment's view, so the tap fails if the current page lacks
     * that view; 100 ms of looper time then passes.
     */
    private static void tap(Activity a, int id) throws InterruptedException {
        View v = top((FragmentActivity) a).getView().findViewById(id);
        assertTrue(StartHost.tap(v));
        idle(100);
    }

    @Test
    public void soundTestFromTheMainCardEndsOnTheResultPage() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app); // ARouter keeps its first Application; Robolectric makes one per test
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // The same feature number builds the initial state, matches the outgoing command and reads
        // the final state.
        int eqSwitch = FeatureBooleanType.SOUND_EFFECTS_SWITCH.getNumber();
        // earbuds whose main screen has the AI tab with the EQ card; their EQ is off
        earbuds = Earbuds.connect("S40SHpMI3BMchWKr6Ph31I4EUKB3tnRY", Dma.State.newBuilder().setFeature(eqSwitch).setBoolean(false).build());
        // Waits up to 10 s until the selected device exists and reports sound-effects support.
        Earbuds.waitFor(() -> DeviceUtils.getSelectedDmaDevice() != null && DeviceUtils.getSelectedDmaDevice().isSupportSoundEffects(), 10000);
        home.pause().stop().restart().resume(); // the user comes back to the app: the card shows on resume
        StartHost.tap(main.findViewById(R.id.eq_item_btn));
        // Robolectric records started activities instead of launching them, so the intent is read
        // back and the activity is built from it below.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(EqualizerActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class, open).setup();
        EqualizerActivity eq = controller.get();
        idle(100);
        tap(eq, R.id.start_test_text);
        tap(eq, R.id.notes_text);
        // The tip view is kept because the same page later shows the success tip in it.
        EqualizerCustomFragment test = (EqualizerCustomFragment) top(eq);
        TextView tip = test.getView().findViewById(R.id.message);
        idle(5000); // the count-down, then the first tone: "tap when you hear it"
        assertEquals(eq.getString(R.string.device_equalizer_custom_can_hear_tip_dongdong), tip.getText().toString());
        // One round of left, right and submit for each name in getMp3Names.
        for (int i = 0; i < EqConstantsKt.getMp3Names().length; i++) {
            tap(eq, R.id.left_panel);
            tap(eq, R.id.right_panel);
            tap(eq, R.id.submit_text);
        }
        assertEquals(eq.getString(R.string.device_equalizer_custom_success_tip), tip.getText().toString());
        tap(eq, R.id.submit_text);
        assertTrue(top(eq) instanceof EqualizerSuccessFragment);

        // the confirmed result stays on when the user leaves the pages
        int sent = earbuds.peer.getReceived().size();
        tap(eq, R.id.confirm_text);
        assertTrue(((Switch) top(eq).getView().findViewById(R.id.switch_view)).isChecked()); // the home page shows it on
        // Leaving the activity precedes the switch command; the wait allows up to 5 s for it to
        // arrive.
        controller.pause().stop().destroy();
        Earbuds.waitFor(() -> earbuds.peer.getReceived().subList(sent, earbuds.peer.getReceived().size()).stream()
                .anyMatch(c -> c.getCommand() == Dma.Command.SET_STATE && c.getSetState().getState().getFeature() == eqSwitch), 5000);
        idle(500);
        assertTrue(earbuds.peer.getState(eqSwitch).getBoolean());
    }
}
