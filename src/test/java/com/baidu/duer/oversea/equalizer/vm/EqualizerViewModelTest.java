package com.baidu.duer.oversea.equalizer.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.baidu.duer.oversea.equalizer.EqConstantsKt;
import com.baidu.duer.oversea.equalizer.EqState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16.1: the personal sound test — every track answered, then the EQ curve is computed and the test succeeds. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerViewModelTest {

    @Test
    public void answeringEveryTrackComputesTheCurveAndSucceeds() {
        Application app = RuntimeEnvironment.getApplication();
        EqualizerViewModel vm = new EqualizerViewModel(app);
        int tracks = EqConstantsKt.getMp3Names().length;
        vm.startListen();
        assertEquals(EqState.LISTENING, vm.getStateLiveData().getValue());
        assertEquals(Boolean.TRUE, vm.getMusicSwitch().getValue());
        for (int i = 0; i < tracks; i++) {
            if (i % 2 == 0) vm.onHeard(); else vm.onNotHeard();
            vm.nextMusic();
        }
        assertEquals(tracks, vm.getCurIndex().get());
        assertEquals(EqState.SUCCESS, vm.getStateLiveData().getValue());
        assertNotNull(vm.getEarCurve().getValue());
        assertNotNull(vm.getNextResult());
    }
}
