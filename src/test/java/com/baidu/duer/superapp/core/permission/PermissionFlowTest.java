/*
 * Drives PermissionHelper.requestPermissions with a callback that records one line per answer and
 * notes the screen on top when access is granted. When a prompt is needed, answerSystemPrompt
 * plays the system: it takes the PermissionActivity the request started, optionally grants the
 * permission, delivers the result and destroys the screen. The cases are a permission already
 * held, one granted or denied at the prompt, and one the manifest does not declare, which
 * StartHost runs.
 */
package com.baidu.duer.superapp.core.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.host.StartHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A request runs through PermissionHelper, the executor and PermissionActivity to the system prompt and back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    private Application app;
    private final List<String> outcome = new ArrayList<>();
    private Activity onTop; // the screen on top when the answer was granted
    /**
     * Each answer is stored as its kind plus Arrays.toString of the permissions. A single grant
     * therefore makes outcome.toString() read [granted [android.permission.READ_PHONE_STATE]].
     */
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onRationaleNeeded(String[] permissions) {
            outcome.add("rationale " + Arrays.toString(permissions));
        }

        @Override
        public void onGranted(String[] permissions) {
            outcome.add("granted " + Arrays.toString(permissions));
            onTop = ActivityLifecycleManager.getInstance().getLastActivity();
        }

        @Override
        public void onDenied(String[] permissions, boolean isPurposePermission, boolean isNeverAskAgain) {
            outcome.add("denied " + Arrays.toString(permissions));
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setAppContext(app);
        // Runs whatever is already posted to the main looper, so that work doesn't run in the
        // middle of a test.
        ShadowLooper.idleMainLooper();
    }

    private void answerSystemPrompt(boolean grant) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // the code started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        if (grant) {
            // The grant is applied before the result is delivered, so any check made on the result
            // already sees the permission held. When denied, it stays unheld, which is why
            // getDeniedPermissions later returns one entry.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        controller.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        controller.pause().stop().destroy(); // the system ends the finished prompt screen
    }

    @Test
    public void grantedPermissionIsReportedWithoutAPrompt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionHelper.requestPermissions(app, new String[]{Manifest.permission.READ_PHONE_STATE}, callback);
        // There is no answerSystemPrompt call here: with the permission already held, the callback
        // has run before requestPermissions returns.
        assertEquals("[granted [android.permission.READ_PHONE_STATE]]", outcome.toString());
    }

    @Test
    public void userGrantsAtTheSystemPromptAndTheScreenThatAskedIsOnTopForTheAnswer() {
        Activity asking = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.requestPermissions(asking, new String[]{Manifest.permission.READ_PHONE_STATE}, callback);
        answerSystemPrompt(true);
        assertEquals("[granted [android.permission.READ_PHONE_STATE]]", outcome.toString());
        // Compared by identity: the activity that made the request must be the last one when
        // onGranted runs, after the prompt screen was destroyed.
        assertSame(asking, onTop);
    }

    @Test
    public void userDeniesAtTheSystemPrompt() {
        PermissionHelper.requestPermissions(app, new String[]{Manifest.permission.READ_PHONE_STATE}, callback);
        answerSystemPrompt(false);
        assertEquals("[denied [android.permission.READ_PHONE_STATE]]", outcome.toString());
        assertEquals(1, PermissionHelper.getDeniedPermissions(app, new String[]{Manifest.permission.READ_PHONE_STATE}).length);
    }

    @Test
    @Config(shadows = StartHost.InstallStep.class)
    public void permissionTheManifestLacksIsAnsweredDeniedWithNoPrompt() throws Exception {
        PermissionHelper.requestPermissions(app, new String[]{Manifest.permission.READ_CALL_LOG}, callback);
        System.setProperty("start.args", ""); // the host starts the app and the screen that asks the system, and answers it
        new StartHost().run();
        assertEquals("[denied [android.permission.READ_CALL_LOG]]", outcome.toString());
    }
}
