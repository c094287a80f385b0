/*
 * Drives the user center as reached from the main screen's user icon under Robolectric: it checks
 * the launched intents, the signed-out and signed-in toggle labels, the terms web page URL, and
 * the About page's version text and Debug entry. Started activities are read back in launch order
 * after idling the main looper, and the second test flips a static debug flag and restores it so
 * other tests see its original value.
 */
package com.baidu.duer.superapp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.activity2.AboutActivity;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.login.LoginActivity;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.test.DebugActivity;
import com.baidu.duer.superapp.utils.AndroidUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The user center from the main screen's user entry: login toggle, terms page, About and its debug entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class UserCenterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper first so posted click and routing work has run; getNextStartedActivity
     * consumes the intent it returns, so successive calls return successive launches.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userEntryOpensTheCenterWhoseRowsLeadOn() throws Exception {
        // ARouter keeps the Application of its first init (one per process on a phone); Robolectric makes one per test
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must open exactly UserCenterActivity; that intent is then reused to build the
        // center so it gets the same extras.
        StartHost.tap(main.findViewById(R.id.user_center_iv));
        Intent open = next();
        assertEquals(UserCenterActivity.class.getName(), open.getComponent().getClassName());

        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // signed out (the sign-in host answers so): the toggle offers to sign in
        assertEquals(center.getString(R.string.login), text(center, R.id.user_center_login_status));
        assertEquals(center.getString(R.string.title_unlogin), text(center, R.id.user_info_name));
        // Tapping the toggle while signed out must launch LoginActivity.
        StartHost.tap(center.findViewById(R.id.user_center_login_status));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // a sign-in reported by the account host turns the toggle into sign-out
        EventBus.getDefault().post(new LoginSuccessEvent(0, "ok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(center.getString(R.string.unlogin), text(center, R.id.user_center_login_status));

        StartHost.tap(center.findViewById(R.id.item_terms));
        Intent terms = next();
        assertEquals(CommonWebActivity.class.getName(), terms.getComponent().getClassName());
        // The terms URL travels in the "web_url" extra and must equal the constant the center
        // defines.
        assertEquals(UserCenterActivity.URL_FOR_TERMS_OF_USE, terms.getExtras().getString("web_url"));

        StartHost.tap(center.findViewById(R.id.item_about));
        Intent about = next();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(page.getString(R.string.about_version_number) + "1.4.6.0", text(page, R.id.about_version_name));
        // this build is not debuggable: no Debug entry
        assertEquals(View.GONE, page.findViewById(R.id.tv_setting_common_right_btn).getVisibility());
    }

    @Test
    public void aboutShowsTheDebugEntryOnlyInADebuggableBuild() throws Exception {
        // Reads the current value of the static debuggable flag before forcing it true; the
        // finally block writes it back even if an assertion fails.
        Field flag = AndroidUtils.class.getDeclaredField("debuggable");
        flag.setAccessible(true);
        Object was = flag.get(null);
        flag.set(null, Boolean.TRUE);
        try {
            AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
            View debug = page.findViewById(R.id.tv_setting_common_right_btn);
            assertEquals(View.VISIBLE, debug.getVisibility());
            assertEquals("Debug", ((TextView) debug).getText().toString());
            StartHost.tap(debug);
            Intent open = shadowOf(page).getNextStartedActivity();
            assertEquals(DebugActivity.class.getName(), open.getComponent().getClassName());
            // Null here proves the Debug tap launched exactly one activity.
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            flag.set(null, was);
        }
    }
}
