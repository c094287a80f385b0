/*
 * Opens device pages by dispatching open_local_page URIs through SchemeDispatcher after
 * MainActivity is set up, and reads which activity each dispatch starts from the shadow
 * application. Setup points ARouter at the current test's Application and builds MainActivity,
 * with StartHost.InstallStep installed as a shadow. The open helper drains earlier started
 * intents, dispatches, runs the main looper and returns the started class name or null. With
 * earbuds connected, specific screens are expected; without them, no page in PAGES may start an
 * activity.
 */
package com.baidu.duer.superapp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.oversea.calltrans.CallTranscriptionAuthManager;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The open_local_page pages that DeviceSkeletonModule registers at start, through SchemeDispatcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class DeviceSchemePagesTest {
    /**
     * Every page here must start no activity without earbuds; the connected test checks five of
     * them.
     */
    private static final String[] PAGES = {"earphoneSetting", "voiceNotes", "callTranscription",
            "translationChatting", "translationDialogue", "translationHearing", "aiTab", "callByDialPad",
            "callByAsr", "phoneSetting", "ttsSetting", "eqSetting", "ota", "earphoneMoreSetting"};
    private Application app;
    private Earbuds earbuds;

    @Before
    public void onTheMainScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of its first init; each test has a new Application (a phone has one)
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // setup() takes MainActivity through create, start and resume before any test dispatches.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    private String open(String page) {
        // Empties the queue of started intents, so the result below reflects only this dispatch.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier screens
        }
        // Dispatch must return true for each device page, with or without earbuds; the page name
        // is the failure message.
        assertTrue(page, SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=" + page + "&clientId=" + Earbuds.PRODUCT_ID));
        shadowOf(android.os.Looper.getMainLooper()).idle(); // pages opened from the main thread's queue (coroutines)
        Intent next = shadowOf(app).getNextStartedActivity();
        // Null when the dispatch started nothing, which is what the second test expects for every
        // page.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void pagesOpenTheirScreensWithTheEarbudsConnected() throws Exception {
        earbuds = Earbuds.connect();
        assertEquals("com.baidu.duer.superapp.device.tws.setting.DmaSettingActivity", open("earphoneSetting"));
        assertEquals("com.baidu.duer.oversea.voicenote.VoiceNoteListActivity", open("voiceNotes"));
        assertEquals("com.baidu.duer.superapp.trans.DialogueGuideActivity", open("translationDialogue"));
        assertEquals("com.baidu.duer.superapp.trans.MeetingGuideActivity", open("translationHearing"));
        CallTranscriptionAuthManager.INSTANCE.setAuthorized(true); // the user gave the call transcription consent before
        assertEquals("com.baidu.duer.oversea.calltrans.activity.CallTranscriptionListActivity", open("callTranscription"));
    }

    @Test
    public void withoutConnectedEarbudsEveryPageEndsInTheTip() {
        for (String page : PAGES) {
            assertNull(page, open(page));
        }
        // An unknown page makes dispatch return false, unlike device pages, which return true even
        // when they start no screen.
        assertFalse(SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=notADevicePage"));
    }
}
