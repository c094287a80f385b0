package com.baidu.duer.superapp.core.fragment.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.superapp.device.model.DmaDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The earbuds' settings screen (opened from the main screen's device card) lists its setting cards
 * through the core card list, with the card creators the skeleton registered at start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class CardListFragmentTest {

    @Test
    public void settingsScreenListsTheDevicesCards() {
        Application app = RuntimeEnvironment.getApplication();
        DmaDevice device = new DmaDevice();
        device.setType("bluetooth_dma");
        device.setProductId("P1");
        device.setConnectionState(2);
        device.setInitiatorType(2); // shows the wake-up entry
        // what the main screen's settings tap hands over (ARouter's /app/OverseaDmaSettingActivity with the device)
        Intent intent = new Intent(app, com.baidu.duer.superapp.settings.OverseaDmaSettingActivity.class).putExtra("key_device_info", device);
        FragmentActivity screen = Robolectric.buildActivity(com.baidu.duer.superapp.settings.OverseaDmaSettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        CommonCardListFragment list = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonCardListFragment) {
                list = (CommonCardListFragment) f;
            }
        }
        assertNotNull(list);
        // ENTITY list: items handed over as they are, no next page; each item got its card view
        assertEquals(com.baidu.duer.superapp.device.tws.setting.TwsSettingItemsKt.buildMiscItems(device).size(), list.adapter.getItemCount());
        assertEquals(true, list.mRecyclerView.getChildCount() > 0);
    }
}
