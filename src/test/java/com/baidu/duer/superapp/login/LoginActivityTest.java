package com.baidu.duer.superapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 16.2: the sign-in screen as the code has it (UserService as the app's start registers it). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void googleIsTheOnlySignInShownAndASuccessClosesTheScreen() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();

        View google = activity.findViewById(R.id.item_login_google);
        assertEquals(View.VISIBLE, google.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.item_login_facebook).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.item_login_twitter).getVisibility());
        assertEquals(activity.getString(R.string.login_google),
                ((TextView) ((ViewGroup) google).getChildAt(0)).getText().toString());

        // UserServiceImpl.loginWithGoogle (the sign-in host's entry) does nothing here: the screen stays
        assertTrue(google.performClick());
        assertFalse(activity.isFinishing());

        EventBus.getDefault().post(new LoginSuccessEvent(0, "ok"));
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
