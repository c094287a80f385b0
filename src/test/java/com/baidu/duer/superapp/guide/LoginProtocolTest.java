package com.baidu.duer.superapp.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;

import com.baidu.duer.superapp.SuperApp;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.utils.PrefsHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The protocol screen enables its button only once the box is ticked; agreeing stores the agreement, and the
 * app's background start-up (already run by the start) does not run again: nothing throws on its threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuperApp.class)
public class LoginProtocolTest {
    @Test
    public void agreeingStoresTheAgreement() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>(); // what would end the process on a phone
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        LoginProtocolActivity a = Robolectric.buildActivity(LoginProtocolActivity.class).setup().get();
        Button login = a.findViewById(R.id.btLogin);
        CheckBox box = a.findViewById(R.id.rbProtocol);
        box.setChecked(false);
        assertFalse(login.isEnabled());
        box.setChecked(true);
        assertTrue(login.isEnabled());
        com.baidu.duer.superapp.host.StartHost.tap(login);
        assertTrue(PrefsHelper.getValue(RuntimeEnvironment.getApplication(), "key_user_protocol_agreed", Boolean.FALSE));
        Thread.sleep(1000); // a second start-up's coroutine would throw at once (EventBus: already registered)
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("[]", thrown.toString());
    }
}
