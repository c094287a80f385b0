package com.baidu.duer.superapp.core.fragment.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.ViewIds;
import com.baidu.duer.superapp.core.container.info.CommonListInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo;
import com.baidu.duer.superapp.core.fragment.MultiTabFragment;
import com.baidu.duer.superapp.device.model.DmaDevice;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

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

    /** Another device than a DMA one (the main screen hands every other product over) closes the settings screen. */
    @Test
    public void settingsScreenForAnotherDeviceCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, com.baidu.duer.superapp.settings.OverseaDmaSettingActivity.class)
                .putExtra("key_device_info", new com.baidu.duer.superapp.core.device.bean.BluetoothDevice());
        assertEquals(true, Robolectric.buildActivity(com.baidu.duer.superapp.settings.OverseaDmaSettingActivity.class, intent).setup().get().isFinishing());
    }

    /** The home header: the refresh handler a multi-tab screen points at the card list of the tab it shows. */
    static class Header extends View implements CardController {
        CardItem current;

        Header(Context context) {
            super(context);
            setId(ViewIds.home_header);
        }

        @Override public void setCurrent(CardItem card) { current = card; }
        @Override public void setExpanded(boolean isExpand) { }
        @Override public void setRefreshing(boolean refreshing) { }
    }

    @Test
    public void multiTabScreenOpenedOnItsSecondTabRefreshesThatTabsCards() {
        MultiTabFragmentInfo<Object> tabs = new MultiTabFragmentInfo<>();
        for (String title : new String[]{"first", "second"}) {
            CommonListInfo info = new CommonListInfo();
            info.dataSource = ListInfo.DataSource.ENTITY;
            info.setList(new ArrayList<>());
            info.setTitle(title);
            tabs.getList().add(new MultiTabFragmentInfo.TabInfo(CommonCardListFragment2.class, info));
        }
        tabs.setIndex(1);
        MultiTabFragment screen = new MultiTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", tabs);
        screen.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Header header = new Header(host);
        FrameLayout content = host.findViewById(android.R.id.content);
        content.addView(header);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        ShadowLooper.idleMainLooper();

        assertNotNull(header.current);
        assertEquals("second", ((ListInfo) ((Fragment) header.current).getArguments().getSerializable("info")).getTitle());
    }

    /** A Bluetooth device's card bound again while it connects still shows the connecting guide under its header. */
    @Test
    public void connectingBluetoothDeviceCardShowsItsGuideHint() {
        com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo device =
                new com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo();
        device.setTitle("speaker");
        device.setState(com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo.State.CONNECTING);
        CommonCardListFragment list = showDeviceCard(device);
        // the list redraws the card, as it does on each connection event of the device
        list.adapter.notifyItemChanged(0);
        ShadowLooper.idleMainLooper();

        View hint = list.mRecyclerView.findViewById(com.baidu.duer.superapp.device.DeviceResourceIds.tv_error_hint);
        assertNotNull(hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(0, list.mRecyclerView.findViewById(com.baidu.duer.superapp.device.DeviceResourceIds.header).getPaddingBottom());
    }

    /** A tap on the card of a device that failed to pair while the earbuds are connected leaves the earbuds connected. */
    @Test
    public void tapOnAnUnpairedDisconnectedCardKeepsTheConnectedEarbuds() throws Exception {
        com.baidu.duer.superapp.testing.Earbuds earbuds = com.baidu.duer.superapp.testing.Earbuds.connect();
        com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo device =
                new com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo();
        device.setTitle("speaker");
        device.setBtMac("AA:BB:CC:DD:EE:09");
        device.setState(com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo.State.DISCONNECT);
        device.setUnpaired(true);
        CommonCardListFragment list = showDeviceCard(device);

        list.mRecyclerView.findViewById(com.baidu.duer.superapp.device.DeviceResourceIds.header).performClick();
        ShadowLooper.idleMainLooper();
        boolean kept = com.baidu.duer.superapp.device.DeviceManager.getInstance().getDmaDevice() != null;
        earbuds.off();
        assertEquals(true, kept);
    }

    /** Shows a card list holding the one Bluetooth device card (type 4001) for device. */
    private static CommonCardListFragment showDeviceCard(com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo device) {
        CommonItemInfo item = new CommonItemInfo();
        item.setTypeId(4001);
        item.setItemData(device);
        List<CommonItemInfo> items = new ArrayList<>();
        items.add(item);
        CommonListInfo info = new CommonListInfo();
        info.setList(items);
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        CommonCardListFragment list = new CommonCardListFragment();
        list.setArguments(args);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void jsonListWithoutItsDataReportsAFailure() throws Exception {
        ListInfo info = new ListInfo();
        info.setJsonString("{\"status\":0}"); // a STRING list whose JSON has no data object
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        CommonCardListFragment list = new CommonCardListFragment();
        list.setArguments(args);
        List<String> results = new ArrayList<>();
        list.addDataListener(new CardListFragment.DataListener() {
            @Override
            public void onSuccess(List<? extends CommonItemInfo> dataList) {
                results.add("success");
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        });
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[failed]", results.toString());
    }
}
