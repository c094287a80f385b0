/*
 * Builds a ScanClient filtered for one product, posts channel-info events on the default EventBus
 * and collects the names the client reports to its listener. The tests cover selection by
 * advertised type and version, selection by name for the first generation, and one listing per
 * device until startScan begins a new scan. Each client is unregistered from the EventBus
 * afterwards so it does not hear another test's posts.
 */
package com.baidu.duer.superapp.device.tws;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.device.event.ChannelInfoEvent;
import com.baidu.duer.superapp.device.tws.connect.TwsEarphoneFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pairing: the scan list TwsConnectActivity shows keeps only the earbuds of the chosen product. */
@RunWith(RobolectricTestRunner.class)
public class ScanClientTest {

    /**
     * The list is returned right after posting, which relies on the client handling each event
     * before post returns.
     */
    private List<String> scan(String productName, ChannelInfoEvent... events) {
        ScanClient client = new ScanClient.ScanClientBuilder().addFilter(TwsEarphoneFactory.create(productName)).build();
        List<String> found = new ArrayList<>();
        client.addListener(device -> found.add(device.getDeviceName()));
        for (ChannelInfoEvent event : events) {
            EventBus.getDefault().post(event);
        }
        EventBus.getDefault().unregister(client);
        return found;
    }

    @Test
    public void advertisedTypeAndVersionSelectTheProduct() {
        // Both events use BLE; only the first matches the C product, and the second differs in its
        // first byte, 2.
        List<String> found = scan("bluetooth_tws_c",
                new ChannelInfoEvent("C earbuds", "AA:00:00:00:00:01", Channel.BLE, (byte) 1, (byte) 1),
                new ChannelInfoEvent("Pro earbuds", "AA:00:00:00:00:02", Channel.BLE, (byte) 2, (byte) 1));
        assertEquals(List.of("C earbuds"), found);
    }

    @Test
    public void firstGenerationIsMatchedByName() {
        // Both bytes are zero in each event, so only the name can tell the two apart.
        List<String> found = scan("bluetooth_tws",
                new ChannelInfoEvent("XiaoduPods 12", "AA:00:00:00:00:03", Channel.RFCOMM, (byte) 0, (byte) 0),
                new ChannelInfoEvent("Headset", "AA:00:00:00:00:04", Channel.RFCOMM, (byte) 0, (byte) 0));
        assertEquals(List.of("XiaoduPods 12"), found);
    }

    @Test
    public void earbudsAdvertisingAgainAreListedOnceUntilTheNextScan() {
        ScanClient client = new ScanClient.ScanClientBuilder().addFilter(TwsEarphoneFactory.create("bluetooth_tws_c")).build();
        List<String> found = new ArrayList<>();
        client.addListener(device -> found.add(device.getDeviceName()));
        ChannelInfoEvent advert = new ChannelInfoEvent("C earbuds", "AA:00:00:00:00:05", Channel.BLE, (byte) 1, (byte) 1);
        EventBus.getDefault().post(advert);
        EventBus.getDefault().post(advert);
        client.startScan();
        EventBus.getDefault().post(advert);
        EventBus.getDefault().unregister(client);
        // The two posts before startScan give one entry, and the post after it gives the second.
        assertEquals(List.of("C earbuds", "C earbuds"), found);
    }
}
