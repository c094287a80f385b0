package com.baidu.duer.superapp.device.tws.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.InstalledApp;
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdSettingsActivity;
import com.baidu.duer.superapp.device.ui.FmDisplayActivity;
import com.baidu.duer.superapp.device.ui.FmSettingActivity;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.dma.standin.EarbudPeer;
import com.baidu.duer.superapp.device.find.ui.TwsFindGuideActivity;
import com.baidu.duer.superapp.device.find.ui.TwsFindPermissionDeclareActivity;
import com.baidu.duer.superapp.device.find.ui.TwsFindSettingActivity;
import com.baidu.duer.superapp.device.tws.setting.fittest.TwsProFitDetectionActivity;
import com.baidu.duer.superapp.device.tws.setting.fittest.dialog.FitDetectionWarningDialog;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.HoldDownQuickOperationActivity;
import com.baidu.duer.superapp.device.tws.setting.tap.TapSettingActivity;
import com.baidu.duer.superapp.device.tws.setting.tap.TapSettingDialog;
import com.baidu.duer.superapp.device.util.FrontVadManager;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The earbuds' settings screens, opened the way the app opens them once the earbuds are connected. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class, qualifiers = "w360dp-h1600dp")
public class DeviceSettingsScreensTest {
    /** A first-generation TWS product id: DmaSettingActivity lists all of its rows. */
    private static final String TWS = "CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8";
    private Earbuds earbuds;

    @After
    public void tearDown() throws Exception {
        if (earbuds != null) {
            earbuds.off();
            Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() == null, 5000);
            FrontVadManager.INSTANCE.setEnabled(false);
        }
    }

    private void connect(Dma.State... states) throws Exception {
        connect(Earbuds.information(Earbuds.MAC).toBuilder().setProductId(TWS).build(), states);
    }

    private void connect(Dma.DeviceInformation information, Dma.State... states) throws Exception {
        InstalledApp.routeFromThisApp();
        Earbuds.allowConnectPermissions();
        earbuds = Earbuds.place(Earbuds.MAC, information);
        for (Dma.State s : states) {
            earbuds.peer.putState(s);
        }
        DeviceManager.getInstance().checkAndConnect();
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceUtils.getSelectedDmaDevice() != null && DeviceUtils.getSelectedDmaDevice().isConnected(), 15000);
        idle(500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the first-run guide the connect may open is not these screens
        }
    }

    /** Starts the Activity the app asked for last (ARouter navigations go through the application). */
    private static Activity startNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        idle(1000);
        return activity;
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private static SettingSecondaryItemView row(View v, String title) {
        if (v instanceof SettingSecondaryItemView && title.contentEquals(((SettingSecondaryItemView) v).getTitleView().getText())) {
            return (SettingSecondaryItemView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SettingSecondaryItemView r = row(((ViewGroup) v).getChildAt(i), title);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = first(((ViewGroup) v).getChildAt(i), type);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private Activity openSettings() throws Exception {
        assertTrue(SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=earphoneSetting"));
        Activity settings = startNext();
        assertEquals(DmaSettingActivity.class, settings.getClass());
        return settings;
    }

    /** The earphoneSetting page lists the earbuds' rows; ear detection shows their value and a tap sends the new one. */
    @Test
    public void settingsRowShowsTheEarbudsValueAndSendsTheChange() throws Exception {
        int earDetection = FeatureBooleanType.EAR_DETECTION.getNumber();
        connect(Dma.State.newBuilder().setFeature(earDetection).setBoolean(false).build());
        Activity settings = openSettings();
        View root = settings.getWindow().getDecorView();
        assertNotNull(row(root, "Knock setting"));
        SettingSecondaryItemView ear = row(root, "Ear detection title");
        assertFalse(ear.isChecked());

        StartHost.tap(first(ear, CompoundButton.class));
        Earbuds.waitFor(() -> earbuds.peer.getState(earDetection) != null && earbuds.peer.getState(earDetection).getBoolean(), 5000);
    }

    /** The Knock row opens the tap screen, which shows each side's mode from the earbuds and sends a new one. */
    @Test
    public void tapScreenFromTheKnockRowSendsTheChosenMode() throws Exception {
        int left = FeatureIntegerType.SEND_LEFT_TAP_SETTING.getNumber();
        // the right tap on the assistant: no side conflicts, whatever wake-free mode the product has
        connect(Dma.State.newBuilder().setFeature(left).setInteger(2).build(),
                Dma.State.newBuilder().setFeature(FeatureIntegerType.SEND_RIGHT_TAP_SETTING.getNumber()).setInteger(1).build());
        StartHost.tap(row(openSettings().getWindow().getDecorView(), "Knock setting"));
        Activity tap = startNext();
        assertEquals(TapSettingActivity.class, tap.getClass());
        RecyclerView leftList = tap.findViewById(DeviceResourceIds.knock_left_setting);
        assertEquals(4, leftList.getAdapter().getItemCount());
        Earbuds.waitFor(() -> StartHost.seen(leftList.getChildAt(1).findViewById(DeviceResourceIds.is_select)), 5000); // the earbuds' mode, as they answer it, shows as chosen
        assertFalse(leftList.getChildAt(2).findViewById(DeviceResourceIds.is_select).isShown());

        StartHost.tap(leftList.getChildAt(2));
        Earbuds.waitFor(() -> earbuds.peer.getState(left) != null && earbuds.peer.getState(left).getInteger() == 3, 5000);
    }

    /** The earbuds report a left mode the tap screen does not list: the screen still closes. */
    @Test
    public void tapScreenWithAModeItDoesNotListCloses() throws Exception {
        connect(Dma.State.newBuilder().setFeature(FeatureIntegerType.SEND_LEFT_TAP_SETTING.getNumber()).setInteger(5).build(),
                Dma.State.newBuilder().setFeature(FeatureIntegerType.SEND_RIGHT_TAP_SETTING.getNumber()).setInteger(2).build());
        StartHost.tap(row(openSettings().getWindow().getDecorView(), "Knock setting"));
        ActivityController<TapSettingActivity> tap = Robolectric.buildActivity(TapSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView rightList = tap.get().findViewById(DeviceResourceIds.knock_right_setting);
        Earbuds.waitFor(() -> StartHost.seen(rightList.getChildAt(1).findViewById(DeviceResourceIds.is_select)), 5000);
        tap.pause().stop().destroy();
    }

    /** Opened without the earbuds' details, the settings page closes. */
    @Test
    public void settingsWithoutTheEarbudsClose() {
        assertTrue(Robolectric.buildActivity(DmaSettingActivity.class).setup().get().isFinishing());
    }

    /** The find row opens the find-my-earbuds setting; turning it on keeps it for these earbuds and goes on to the guide; allowed, it stays on. */
    @Test
    public void findEarbudsSettingFromTheSettingsRow() throws Exception {
        connect();
        StartHost.tap(row(openSettings().getWindow().getDecorView(), "Tws find setting title"));
        Activity find = startNext();
        assertEquals(TwsFindSettingActivity.class, find.getClass());
        SettingSecondaryItemView explain = find.findViewById(DeviceResourceIds.item_find_tws_explain);
        StartHost.tap(explain);
        assertEquals(TwsFindPermissionDeclareActivity.class, startNext().getClass());

        SettingSecondaryItemView on = find.findViewById(DeviceResourceIds.item_swtich_find_tws);
        assertFalse(on.isChecked());
        StartHost.tap(first(on, CompoundButton.class));
        assertTrue(PrefsHelper.getValue(find, Earbuds.MAC + "_key_enable_find_tws", false));
        assertTrue(find.isFinishing());
        assertEquals(TwsFindGuideActivity.class, startNext().getClass());

        // the user allows what the app asks for (as the host's grant step) and opens the settings again: find stays on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(find.getPackageManager()
                .getPackageInfo(find.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        openSettings();
        assertTrue(PrefsHelper.getValue(find, Earbuds.MAC + "_key_enable_find_tws", false));
    }

    /** The app-server's product configuration for the earbuds, as its gateway keeps it (read after the connect). */
    private static void productConfig(String productFlags) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("superapp.api.host") + "/appserver/gateway/app/v1").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"url\":\"dueros://appserver/dma/setConfig\",\"params\":{\"sampleInfo\":[],"
                + "\"dmaProductInfo\":{\"name\":\"DMA Earbuds\",\"id\":\"" + TWS + "\"," + productFlags + "}}}")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /** On a phone whose assistant the earbuds' button can start, the voice-command row opens its page; the switch turns it off on the earbuds. */
    @Test
    public void voiceCommandSettingsFromTheSettingsRow() throws Exception {
        ShadowBuild.setBrand("samsung");
        productConfig("\"voiceCmdSupport\":true");
        int voiceCommand = FeatureIntegerType.VOICE_COMMAND_STATE.getNumber();
        connect(Dma.State.newBuilder().setFeature(voiceCommand).setInteger(VoiceCommandState.SWITCH_ON.getNumber()).build());
        Earbuds.waitFor(() -> DeviceUtils.getSelectedDmaDevice().isSupportVoiceCmd(), 5000);
        StartHost.tap(row(openSettings().getWindow().getDecorView(), "Assistant tws first guid dialog title"));
        Activity page = startNext();
        assertEquals(VoiceCmdSettingsActivity.class, page.getClass());

        // the row shows its switch; a tap on the row reaches the page through the area laid over it
        assertTrue(StartHost.seen(first(page.findViewById(DeviceResourceIds.item_voice_cmd_switch), CompoundButton.class)));
        StartHost.tap(page.findViewById(DeviceResourceIds.item_switch_transparent));
        Earbuds.waitFor(() -> earbuds.peer.getState(voiceCommand).getInteger() == VoiceCommandState.SWITCH_OFF.getNumber(), 5000);
    }

    /** With no earbuds known, the voice-command page closes at once and is destroyed without an error. */
    @Test
    public void voiceCommandPageWithoutEarbudsCloses() {
        ActivityController<VoiceCmdSettingsActivity> page = Robolectric.buildActivity(VoiceCmdSettingsActivity.class).create();
        assertTrue(page.get().isFinishing());
        page.destroy();
    }

    /** Where the product limits the taps to one assistant side, choosing a second one shows the tap-setting dialog and sends nothing. */
    @Test
    public void tapConflictShowsTheTapSettingDialog() throws Exception {
        productConfig("\"tapSettingLimitVoiceAssistant\":true");
        int left = FeatureIntegerType.SEND_LEFT_TAP_SETTING.getNumber();
        int right = FeatureIntegerType.SEND_RIGHT_TAP_SETTING.getNumber();
        connect(Dma.State.newBuilder().setFeature(left).setInteger(1).build(),
                Dma.State.newBuilder().setFeature(right).setInteger(2).build());
        Earbuds.waitFor(FrontVadManager.INSTANCE::isEnabled, 5000);
        StartHost.tap(row(openSettings().getWindow().getDecorView(), "Knock setting"));
        Activity tap = startNext();
        RecyclerView leftList = tap.findViewById(DeviceResourceIds.knock_left_setting);
        RecyclerView rightList = tap.findViewById(DeviceResourceIds.knock_right_setting);
        Earbuds.waitFor(() -> StartHost.seen(rightList.getChildAt(1).findViewById(DeviceResourceIds.is_select)), 5000); // the right side's mode, as the earbuds answer it
        StartHost.tap(leftList.getChildAt(3));
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TapSettingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, earbuds.peer.getState(left).getInteger());
    }

    /** Fit detection does not start while the earbuds report a phone call (the call-transcription connector is ready). */
    @Test
    public void fitDetectionWaitsWhileTheEarbudsAreInACall() throws Exception {
        connect();
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.NOTIFY_CALLING_ASR_STATE.getNumber())
                .setBoolean(true).setExt("10086").build());
        Earbuds.waitFor(CallTranscriptionManager.INSTANCE::isCalling, 5000);
        Activity fit = Robolectric.buildActivity(TwsProFitDetectionActivity.class).setup().get();
        StartHost.tap(fit.findViewById(com.baidu.duer.superapp.device.R.id.start_detect_button));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FitDetectionWarningDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(fit.getString(com.baidu.duer.superapp.device.R.string.device_fit_detection_tws_is_calling)));
        earbuds.peer.hangUp(); // the call ends
        Earbuds.waitFor(() -> !CallTranscriptionManager.INSTANCE.isCalling(), 5000);
    }

    /** Fit detection with the left earbud loose in the ear: the result shows the right ear's verdict and the tip over the left earphone. */
    @Test
    public void fitResultShowsTheRightVerdictAndTheTipOverTheLooseLeftEarbud() throws Exception {
        connect();
        earbuds.peer.synchronizeState(state(FeatureBooleanType.LEFT_IS_IN_EAR, true));
        earbuds.peer.synchronizeState(state(FeatureBooleanType.RIGHT_IS_IN_EAR, true));
        Earbuds.waitFor(() -> "Binaural".equals(DeviceManager.getInstance().getRuntimeDevice().getProvider().getSessionId()), 5000);
        earbuds.peer.sealed[0] = false;
        Activity fit = Robolectric.buildActivity(TwsProFitDetectionActivity.class).setup().get();
        StartHost.tap(fit.findViewById(com.baidu.duer.superapp.device.R.id.start_detect_button));
        String good = fit.getString(com.baidu.duer.superapp.device.R.string.device_fit_detection_good);
        Earbuds.waitFor(() -> withText(fit.getWindow().getDecorView(), good) != null, 5000);
        idle(500);
        TextView verdict = withText(fit.getWindow().getDecorView(), good);
        assertTrue(verdict.isShown());
        assertTrue(verdict.getLeft() * 2 >= ((View) verdict.getParent()).getWidth()); // the right ear's
        View tip = fit.findViewById(com.baidu.duer.superapp.device.R.id.tool_tip);
        View left = fit.findViewById(com.baidu.duer.superapp.device.R.id.left_earphone_view);
        assertTrue(tip.isShown());
        assertEquals(left.getLeft() + left.getRight(), tip.getLeft() + tip.getRight(), 2); // centred over the left earphone
    }

    /** The fit detection page shows its title in the heading and its description below it. */
    @Test
    public void fitDetectionPageShowsTheTitleAboveTheDescription() throws Exception {
        connect();
        Activity fit = Robolectric.buildActivity(TwsProFitDetectionActivity.class).setup().get();
        idle(500);
        TextView title = withText(fit.getWindow().getDecorView(), fit.getString(com.baidu.duer.superapp.device.R.string.device_fit_detection_title));
        TextView description = withText(fit.getWindow().getDecorView(), fit.getString(com.baidu.duer.superapp.device.R.string.device_fit_detection_dec));
        assertNotNull(title);
        assertNotNull(description);
        assertTrue(title.getTop() < description.getTop());
    }

    private static Dma.State state(FeatureBooleanType feature, boolean value) {
        return Dma.State.newBuilder().setFeature(feature.getNumber()).setBoolean(value).build();
    }

    private static Dma.State state(FeatureIntegerType feature, int value) {
        return Dma.State.newBuilder().setFeature(feature.getNumber()).setInteger(value).build();
    }

    /** The switch of a row, as a user sees and flips it. */
    private static void flip(SettingSecondaryItemView row) {
        StartHost.tap(first(row, CompoundButton.class));
    }

    /** Taps what a user taps to reach text: the nearest view around it that takes clicks. */
    private static void tapText(View root, String text) {
        View v = withText(root, text);
        assertNotNull(text, v);
        assertTrue(text, StartHost.seen(v));
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        StartHost.tap(v);
    }

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The local wake-up row shows the earbuds' wake-up setting, not whether the left earbud is active; its switch turns it on. */
    @Test
    public void localWakeUpRowShowsTheEarbudsSettingAndSendsTheChange() throws Exception {
        connect(state(FeatureBooleanType.LOCAL_WAKEUP_SETTING, false));
        earbuds.peer.synchronizeState(state(FeatureBooleanType.LEFT_IS_ACTIVATED, true));
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice().getProvider().isRecording(), 5000);
        SettingSecondaryItemView wakeUp = row(openSettings().getWindow().getDecorView(), "Local wakeup next title");
        assertFalse(wakeUp.isChecked());

        flip(wakeUp);
        Earbuds.waitFor(() -> earbuds.peer.getState(FeatureBooleanType.LOCAL_WAKEUP_SETTING.getNumber()).getBoolean(), 5000);
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice().getProvider().isPaused(), 5000); // the app has their answer
        assertTrue(row(openSettings().getWindow().getDecorView(), "Local wakeup next title").isChecked());
    }

    /** Earbuds that report the battery reminder get its row; turning it off is kept for them and shown so again. */
    @Test
    public void batteryReminderRowForEarbudsThatSupportIt() throws Exception {
        connect(Earbuds.information(Earbuds.MAC).toBuilder().setSupportBatteryReminder(true).build());
        SettingSecondaryItemView reminder = row(openSettings().getWindow().getDecorView(), "Setting battery reminder title");
        assertNotNull(reminder);
        assertTrue(reminder.isChecked());

        flip(reminder);
        assertFalse(PrefsHelper.getValue(RuntimeEnvironment.getApplication(), Earbuds.MAC + "_key_enable_battery_reminder", true));
        assertFalse(row(openSettings().getWindow().getDecorView(), "Setting battery reminder title").isChecked());
    }

    /** The left hold-down page shows the earbuds' setting (noise control with its modes) and redraws on the user's choice, which reaches them. */
    @Test
    public void holdDownPageShowsTheEarbudsSettingAndSendsTheChoice() throws Exception {
        int left = FeatureIntegerType.TWS_HOLD_LEFT.getNumber();
        connect(Earbuds.information(Earbuds.MAC).toBuilder().setTouchSettingType(2).build(),
                state(FeatureIntegerType.TWS_HOLD_LEFT, 0x0207));
        tapText(openSettings().getWindow().getDecorView(), "Quick operation");
        Activity quick = startNext();
        View quickRoot = quick.getWindow().getDecorView();
        Earbuds.waitFor(() -> withText(quickRoot, "Setting noise control") != null, 5000); // the page reads the earbuds' setting
        tapText(quickRoot, "Setting left");
        Activity holdDown = startNext();
        assertEquals(HoldDownQuickOperationActivity.class, holdDown.getClass());
        View root = holdDown.getWindow().getDecorView();
        Earbuds.waitFor(() -> withText(root, holdDown.getString(com.baidu.duer.superapp.device.R.string.device_noise_control_open_sub)).isShown(), 5000);

        tapText(root, "Setting xiaodu helper");
        Earbuds.waitFor(() -> earbuds.peer.getState(left).getInteger() == 0x0100, 5000);
        idle(200);
        assertFalse(withText(root, holdDown.getString(com.baidu.duer.superapp.device.R.string.device_noise_control_open_sub)).isShown());
        holdDown.finish();
        quick.finish();
        tapText(openSettings().getWindow().getDecorView(), "Quick operation");
        View quickAgain = startNext().getWindow().getDecorView();
        Earbuds.waitFor(() -> withText(quickAgain, "Setting xiaodu helper") != null, 5000); // the page reads the earbuds' setting
    }

    /** The quick-operation page's third tab, past the right edge of its tab strip, is reached by a tap. */
    @Test
    public void quickOperationThirdTabIsReachedByATap() throws Exception {
        connect(Earbuds.information(Earbuds.MAC).toBuilder().setTouchSettingType(2).build());
        tapText(openSettings().getWindow().getDecorView(), "Quick operation");
        View root = startNext().getWindow().getDecorView();
        tapText(root, "Quick operation slip");
        idle(1000);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) root.findViewById(com.baidu.duer.superapp.core.ViewIds.multi_tab_viewpager)).getCurrentItem());
    }

    /** An FM bracket's frequency screen (main card's settings, FM row) shows the frequency the bracket holds; a preset reaches it. */
    @Test
    public void fmScreenShowsTheBracketsFrequencyAndSendsTheChoice() throws Exception {
        int fm = FeatureIntegerType.FM.getNumber();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connect(EarbudPeer.defaultInformation(Earbuds.MAC).toBuilder().setSupportFm(true).setNoA2Dp(false).build(),
                state(FeatureIntegerType.FM, 951));
        Earbuds.waitFor(() -> main.findViewById(com.baidu.duer.superapp.R.id.card_device_settings) != null, 5000);
        StartHost.tap(main.findViewById(com.baidu.duer.superapp.R.id.card_device_settings));
        Activity settings = startNext();
        StartHost.tap(row(settings.getWindow().getDecorView(), "Fm setting"));
        Activity fmSetting = startNext();
        assertEquals(FmSettingActivity.class, fmSetting.getClass());
        assertEquals("95.1", ((TextView) fmSetting.findViewById(DeviceResourceIds.tv_freq)).getText().toString());

        StartHost.tap(fmSetting.findViewById(DeviceResourceIds.tv_adjust_freq_2));
        Earbuds.waitFor(() -> earbuds.peer.getState(fm).getInteger() == 944, 5000);
    }

    /** The FM bracket's display screen, which has no back button of its own, closes on the back key. */
    @Test
    public void fmDisplayScreenClosesOnBack() throws Exception {
        connect(EarbudPeer.defaultInformation(Earbuds.MAC).toBuilder().setSupportFm(true).setNoA2Dp(false).build(),
                state(FeatureIntegerType.FM, 951));
        Activity display = Robolectric.buildActivity(FmDisplayActivity.class).setup().get();
        assertFalse(display.isFinishing());
        display.onBackPressed();
        assertTrue(display.isFinishing());
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
        }
        return all.toString();
    }
}
