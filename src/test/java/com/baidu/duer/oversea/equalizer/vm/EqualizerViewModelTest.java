/*
 * Checks EqualizerViewModel's LiveData directly, with no UI. The music switch follows startListen,
 * onHeard, onNotHeard and an ERROR state, and the next button's text follows curIndex.
 */
package com.baidu.duer.oversea.equalizer.vm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.duer.oversea.equalizer.EqConstantsKt;
import com.baidu.duer.oversea.equalizer.EqState;
import com.baidu.duer.oversea.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sound test's rules: the test tone plays while listening only; the last tone's button says "complete". */
@RunWith(RobolectricTestRunner.class)
public class EqualizerViewModelTest {

    @Test
    public void toneFollowsTheAnswersAndTheLastStepCompletes() {
        Application app = RuntimeEnvironment.getApplication();
        EqualizerViewModel vm = new EqualizerViewModel(app);
        vm.startListen();
        assertEquals(Boolean.TRUE, vm.getMusicSwitch().getValue());
        vm.onHeard(); // the tone keeps playing until the user no longer hears it
        assertEquals(Boolean.TRUE, vm.getMusicSwitch().getValue());
        vm.onNotHeard();
        assertEquals(Boolean.FALSE, vm.getMusicSwitch().getValue());
        vm.startListen();
        // Setting ERROR on the state LiveData turns the tone off, even right after startListen
        // turned it on.
        vm.getStateLiveData().setValue(EqState.ERROR);
        assertEquals(Boolean.FALSE, vm.getMusicSwitch().getValue());

        assertEquals(app.getString(R.string.device_equalizer_custom_btn_next), vm.getNextButtonText().getValue());
        // An index equal to the tone count makes the button read complete; before that it reads
        // next.
        vm.getCurIndex().set(EqConstantsKt.getMp3Names().length);
        assertEquals(app.getString(R.string.device_equalizer_custom_btn_complete), vm.getNextButtonText().getValue());
    }
}
