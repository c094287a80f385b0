package com.baidu.duer.superapp.device.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First run: the C earbuds' guide cards come from their asset, without the battery card on phones that can't show it. */
@RunWith(RobolectricTestRunner.class)
public class TwsOOBEDataHelperTest {

    @Test
    public void guideCardsForTheCEarbuds() throws Exception {
        String file = TwsOOBEDataHelper.INSTANCE.getFileName("82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV");
        assertEquals("tws_c_oobe_data.json", file);
        assertNull(TwsOOBEDataHelper.INSTANCE.getFileName("unknown"));

        TwsOOBEDataList data = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> TwsOOBEDataHelper.INSTANCE.loadData(file, cont));

        // The host phone's brand has no voice-command guide, so the SHOW_BATTERY card is dropped.
        assertEquals(2, data.getTwsOOBECardInfos().size());
        TwsOOBEDataList.TwsOOBECardInfo first = data.getTwsOOBECardInfos().get(0);
        assertEquals("DOUBLE_CLICK", first.getAction());
        assertNotEquals(0, first.getTopResources().getResId());
        assertTrue(first.getTopResources().getWidth() > 0);
        assertEquals("QUERY", data.getTwsOOBECardInfos().get(1).getAction());
    }
}
