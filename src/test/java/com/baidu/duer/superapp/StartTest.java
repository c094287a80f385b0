package com.baidu.duer.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.event.LabelEvent;
import com.baidu.duer.superapp.fragment.DeviceGuideFragment;
import com.baidu.duer.superapp.fragment.MainDeviceFragment;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.service.user.BdussExpiredEvent;
import com.baidu.duer.superapp.splash.SplashActivity;
import com.baidu.duer.superapp.splash.SplashInfo;
import com.baidu.duer.superapp.testing.Earbuds;
import com.baidu.duer.superapp.titlebar.HomeTitlebarContainer;
import com.baidu.duer.superapp.utils.AppInfoHelper;
import com.baidu.duer.superapp.utils.ObjectCache;
import com.baidu.duer.superapp.utils.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app starts from SuperApp, the splash forwards to the main screen, which shows the device guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuperApp.class)
public class StartTest {

    /** SuperApp registers the skeleton modules (their containers can be made) and EventBus with the app subscribed. */
    @Test
    public void startRegistersModulesAndEventBus() throws Exception {
        SuperApp app = (SuperApp) RuntimeEnvironment.getApplication();
        assertTrue(Skeleton.getInstance().generateContainer("home.titlebar", null) instanceof HomeTitlebarContainer);
        for (int i = 0; i < 250 && !EventBus.getDefault().isRegistered(app); i++) {
            Thread.sleep(20); // the app subscribes in its background start-up
        }
        assertTrue(EventBus.getDefault().isRegistered(app));
    }

    /** With no splash cached, the launch intent goes on to MainActivity; back is ignored on the splash. */
    @Test
    public void splashWithoutCacheForwardsLaunchToMain() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
    }

    /** A single cached splash, shown every time and within its dates, shows on the splash screen. */
    @Test
    public void singleCachedSplashIsShown() throws Exception {
        SuperApp app = (SuperApp) RuntimeEnvironment.getApplication();
        PrefsHelper.putValue(app, "splash_prev_version_code", AppInfoHelper.getVersionCode(app));
        PrefsHelper.putValue(app, "has_splash", true);
        SplashInfo.SplashItem item = new SplashInfo.SplashItem();
        item.showRule = "EVERY_TIME";
        item.displayTimeInMilliseconds = 3000;
        item.expireTimeInSeconds = System.currentTimeMillis() / 1000 + 3600;
        item.image = new SplashInfo.Image();
        SplashInfo info = new SplashInfo();
        info.data = new SplashInfo.Data();
        info.data.list = new ArrayList<>(List.of(item));
        ObjectCache.writeObjectToFile(app, info, "splash", "data");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        for (int i = 0; i < 100 && splash.findViewById(R.id.splash_img) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(splash.findViewById(R.id.splash_img));
    }

    /** A splash left and returned to after its jump (a voice start jumps at once) starts the main screen once. */
    @Test
    public void splashLeftAndReturnedStartsMainOnce() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class,
                new Intent("android.intent.action.VOICE_COMMAND")).setup();
        assertNotNull(shadowOf(c.get()).getNextStartedActivity());
        c.pause().stop().restart().start().resume();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** No known device shows the device guide; a second back within two seconds goes home. */
    @Test
    public void mainShowsGuideWithoutDeviceAndSecondBackGoesHome() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = c.get();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertTrue(shown instanceof DeviceGuideFragment);
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** Once the earbuds connect (the main screen's auto-connect), MainActivity shows MainDeviceFragment. */
    @Test
    public void mainShowsTheDeviceFragmentOnceTheEarbudsConnect() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Earbuds earbuds = Earbuds.connect();
        try {
            Earbuds.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof MainDeviceFragment, 5000);
        } finally {
            earbuds.off();
        }
    }

    /** A BdussExpiredEvent shows one dialog over the main screen, none over the splash. */
    @Test
    public void sessionExpiredDialogOnlyOverMainScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        EventBus.getDefault().post(new BdussExpiredEvent("expired"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().post(new BdussExpiredEvent("expired"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(ShadowDialog.getShownDialogs().size() > 1);
    }

    /** EventBus is instrumented (robolectric.properties): subscribers live in a nested class. */
    public static class Labels {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onLabel(LabelEvent event) {
            seen.add(event.label);
        }
    }

    /** The main screen reached again by a link with a timed action reports that action when its time has passed. */
    @Test
    public void mainReachedAgainByALinkReportsItsAction() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Labels labels = new Labels();
        EventBus.getDefault().register(labels);
        c.newIntent(new Intent().putExtra("key_link_with_action", "{\"actionType\":1,\"actionContent\":{\"timeSeconds\":1}}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EventBus.getDefault().unregister(labels);
        assertEquals(1, labels.seen.size());
        assertTrue(labels.seen.get(0).contains("\"actionResult\":{\"status\":0}"));
    }
}
