package com.baidu.duer.supperapp.dmaota;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The OTA state rule the engines rest on: only the live (DMA-mode) state marks an OTA in progress. */
@RunWith(RobolectricTestRunner.class)
public class OtaStateEngineTest {
    @Test
    public void onlyTheLiveStateMarksAnOtaInProgress() {
        OtaStateEngine.INSTANCE.updateOtaState(false, OtaStateEngine.OtaState.STATE_OTA_ING);
        assertFalse(DmaOtaManager.INSTANCE.isOtaInProgress());

        OtaStateEngine.INSTANCE.setOtaState(OtaStateEngine.OtaState.STATE_OTA_ING);
        assertTrue(DmaOtaManager.INSTANCE.isOtaInProgress());

        OtaStateEngine.INSTANCE.setOtaState(OtaStateEngine.OtaState.STATE_IDLE);
        assertFalse(DmaOtaManager.INSTANCE.isOtaInProgress());
    }
}
