package com.baidu.duer.superapp.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;

import com.baidu.duer.superapp.SuperApp;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 8: the protocol screen enables its button only once the box is ticked; agreeing stores the agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuperApp.class)
public class LoginProtocolTest {
    @Test
    public void agreeingStoresTheAgreement() {
        LoginProtocolActivity a = Robolectric.buildActivity(LoginProtocolActivity.class).setup().get();
        Button login = a.findViewById(R.id.btLogin);
        CheckBox box = a.findViewById(R.id.rbProtocol);
        box.setChecked(false);
        assertFalse(login.isEnabled());
        box.setChecked(true);
        assertTrue(login.isEnabled());
        com.baidu.duer.superapp.host.StartHost.tap(login);
        assertTrue(PrefsHelper.getValue(RuntimeEnvironment.getApplication(), "key_user_protocol_agreed", Boolean.FALSE));
    }
}
