package com.baidu.duer.oversea.calltrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.baidu.duer.superapp.device.event.PhoneNumberInfo;
import com.baidu.duer.superapp.device.state.CallState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 14.5 and 14.3: the module SuperApp registers subscribes the manager to the earbuds' call events;
 * a call start shows the transcription notification and CALL_START, the hang-up resets to IDLE.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTransSkeletonModuleTest {

    @Test
    public void callEventsFromTheEarbudsDriveTheTranscriptionState() {
        Context app = RuntimeEnvironment.getApplication();
        new CallTransSkeletonModule().onPreCreate(app);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        EventBus.getDefault().post(new PhoneNumberInfo(true, "10086"));
        assertEquals(CallState.CALL_START, CallTranscriptionManager.INSTANCE.getStateData().getState());
        // no contacts permission: the number itself is the peer's name
        assertEquals("10086", CallTranscriptionManager.INSTANCE.getPeerName());
        assertNotNull(shadowOf(nm).getNotification(303));

        EventBus.getDefault().post(new PhoneNumberInfo(false, ""));
        assertEquals(CallState.IDLE, CallTranscriptionManager.INSTANCE.getStateData().getState());
        assertNull(shadowOf(nm).getNotification(303));
        EventBus.getDefault().unregister(CallTranscriptionManager.INSTANCE);
    }
}
