/*
 * Registers a BTObserver on a bare Application, sends headset audio-state broadcasts and counts
 * the ScoConnectedEvents that reach an EventBus subscriber. A broadcast that carries a device
 * yields one event, and one without a device yields none. Once the observer is unregistered, the
 * same broadcast yields none. The app context and UserService are set before the observer is
 * built, because the code it reaches reads them. tearDown unregisters both the observer and the
 * subscriber so a later test hears neither.
 */
package com.baidu.duer.superapp.device.observer;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.service.user.UserService;

import com.baidu.duer.superapp.device.event.ScoConnectedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The Bluetooth state receiver that DeviceSkeletonModule registers through BTObserver. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the part alone, without the app's start-up
public class BTObserverTest {

    /**
     * Filled by Collector when a broadcast is delivered, and read only after the main looper has
     * been idled.
     */
    private final List<Object> events = new ArrayList<>();
    private BTObserver observer;

    /** EventBus is instrumented (robolectric.properties): subscribers live in a nested class. */
    public class Collector {
        @Subscribe
        public void onSco(ScoConnectedEvent e) {
            events.add(e);
        }
    }

    private final Collector subscriber = new Collector();

    @After
    public void tearDown() {
        // The null check covers a test that fails before the observer exists.
        if (observer != null) observer.unregister();
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void scoAudioOfAKnownDeviceIsPostedOnlyWhileRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the observer is created, so code under it that reads the app context finds
        // this test's Application.
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
        // As UserServiceModule registers it at start: DeviceManager reads the account from it.
        Skeleton.getInstance().registerService(UserService.class, "com.baidu.duer.oversea.user.UserServiceImpl");
        EventBus.getDefault().register(subscriber);
        observer = new BTObserver(context);
        observer.register();

        Intent sco = new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE,
                        BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF"));
        // Delivery is queued, so nothing is counted until the main looper is idled below.
        context.sendBroadcast(sco);
        // No device in the intent: ignored.
        context.sendBroadcast(new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Exactly one event, from the broadcast that named a device.
        assertEquals(1, events.size());

        observer.unregister();
        // The same intent as before; after unregister, the count must stay at one.
        context.sendBroadcast(sco);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }
}
