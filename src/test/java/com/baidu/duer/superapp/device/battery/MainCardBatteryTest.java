/*
 * Connects the earbuds through the shared Earbuds helper, polls the battery repository's LiveData
 * until it holds a value, and then checks each of the three levels. tearDown turns the earbuds off
 * so the next test starts without a link.
 */
package com.baidu.duer.superapp.device.battery;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.device.battery.repository.DmaBatteryRepository;
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battery the earbuds report (box 60 %, left 80 %, right 90 %) reaches the repository the main card reads (MainDeviceCardView). */
@RunWith(RobolectricTestRunner.class)
public class MainCardBatteryTest {
    /**
     * Null until the test connects, so tearDown can tell whether there is anything to switch off.
     */
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    @Test
    public void theEarbudsBatteryReachesTheMainCardsRepository() throws Exception {
        earbuds = Earbuds.connect();
        // The value arrives asynchronously after the link comes up, so polling for up to 5000 ms
        // keeps the read below from seeing null.
        Earbuds.waitFor(() -> DmaBatteryRepository.getOrCreate().getBatteryLiveData().getValue() != null, 5000);
        // The cast holds because these earbuds report a two-bud structure that has box, left and
        // right levels.
        TwsBatteryStructure battery = (TwsBatteryStructure) DmaBatteryRepository.getOrCreate().getBatteryLiveData().getValue();
        assertEquals(80, battery.getLeft());
        assertEquals(90, battery.getRight());
        assertEquals(60, battery.getBox());
    }
}
