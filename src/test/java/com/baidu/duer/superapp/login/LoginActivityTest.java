/*
 * Runs one sign-in from a fresh start and follows its session downstream. Contacts and the
 * read-contacts permission are set up first. MainActivity and the user center are created before
 * LoginActivity taps the sign-in item. The checks then cover the kept session, the SDK's access
 * token, the contacts hash in prefs, the server's call log and the account screen's name. The test
 * ends with a logout. Each later check waits through Earbuds.waitFor, so the call counts are read
 * only after the contacts upload has landed.
 */
package com.baidu.duer.superapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.util.MD5Util;
import com.baidu.duer.oversea.user.stub.SignInService;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.superapp.user.UserCenterActivity;
import com.baidu.duer.superapp.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Google sign-in from the start; its session reaches the speech SDK and the account screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class LoginActivityTest {

    @Test
    public void googleSignInIsKeptAndReachesTheSpeechSdkAndTheAccountScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Contacts are given as name=number pairs separated by semicolons. The hash check below
        // expects them as name,number lines joined by a newline.
        StartHost.contacts("Ann=+100;Bob=+200");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        UserService user = Skeleton.getInstance().generateServiceInstance(UserService.class);
        // Starting logged out ensures the session checked later comes from this sign-in.
        assertFalse(user.isLogin());
        Robolectric.buildActivity(com.baidu.duer.superapp.MainActivity.class).setup(); // its user model asks for the account too
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.item_login_facebook).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.item_login_twitter).getVisibility());
        assertTrue(StartHost.tap(activity.findViewById(R.id.item_login_google)));
        // LoginSuccessEvent closed the screen; the session is kept
        assertTrue(activity.isFinishing());
        assertTrue(user.isLogin());
        String session = user.getBduss();

        // the user center's account info -> the SDK signs in with the session's OAuth token -> the phone's contacts go up
        Earbuds.waitFor(() -> !PrefsHelper.getValue(app, "key_phone_contacts", "").isEmpty(), 10000);
        // The SDK's token must equal SignInService.oauth applied to the kept session, which ties
        // the SDK login to this session.
        assertEquals(SignInService.oauth(session, "YOUR_CLIENT_ID"), HttpConfig.getAccessToken());
        assertEquals(MD5Util.toMd5("Ann,+100\nBob,+200"), PrefsHelper.getValue(app, "key_phone_contacts", ""));
        // one sign-in, one SDK login (it asks the account server for its token) and one upload
        String calls = new String(new java.net.URL(System.getProperty("superapp.api.host") + "/__stub/calls").openStream().readAllBytes());
        // Splitting with limit −1 keeps trailing empty parts, so the part count minus one is the
        // number of occurrences even when the path ends the log. For example, "a/x b/x" split on
        // "/x" gives three parts, which counts two calls.
        assertEquals(1, calls.split("/saiya/device/refreshToken", -1).length - 1);
        assertEquals(1, calls.split("/saiya/Dcscontacts/upload", -1).length - 1);

        // The name is filled in asynchronously, so it is polled for up to 5 seconds rather than
        // read once.
        Earbuds.waitFor(() -> SignInService.NAME.equals(((TextView) center.findViewById(R.id.user_info_name)).getText().toString()), 5000);
        assertEquals(center.getString(R.string.unlogin),
                ((TextView) center.findViewById(R.id.user_center_login_status)).getText().toString());

        user.logout(false);
        // Runs main-looper work queued within one second of looper time before isLogin is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertFalse(user.isLogin());
    }
}
