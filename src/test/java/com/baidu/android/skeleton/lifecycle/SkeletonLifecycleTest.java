/*
 * Checks three things about the Skeleton singleton, which is set up through init and
 * registerModule. It forwards app lifecycle calls to registered modules in order. It leaves out a
 * module whose isEnabled returns true. It builds a service instance from a registered class name.
 */
package com.baidu.android.skeleton.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import org.robolectric.RuntimeEnvironment;

import com.baidu.android.skeleton.Skeleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the part alone, without the app's start-up
public class SkeletonLifecycleTest {

    /**
     * Logs each callback by name. The enabled field is what isEnabled reports, and the second test
     * shows that true keeps the module from being registered.
     */
    static class Recorder implements AppLifecycleListener {
        final List<String> calls = new ArrayList<>();
        final boolean enabled;

        Recorder(boolean enabled) {
            this.enabled = enabled;
        }

        @Override public boolean isEnabled() { return enabled; }
        @Override public void onRegistered() { calls.add("registered"); }
        @Override public void onPreCreate(Context c) { calls.add("preCreate"); }
        @Override public void onCreate(Context c) { calls.add("create"); }
        @Override public void onPostCreate(Context c) { calls.add("postCreate"); }
        @Override public void onConfigurationChanged(Configuration c) { calls.add("config"); }
        @Override public void onLowMemory() { calls.add("lowMemory"); }
        @Override public void onTrimMemory(int level) { calls.add("trim" + level); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    @Test
    public void registeredModulesGetEveryCallbackInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder module = new Recorder(false);
        Skeleton skeleton = Skeleton.getInstance().init(app, false).registerModule(module);
        // Judging by the expected order, onMainActivityCreate, onCreate and onDelayCreate reach
        // the module as preCreate, create and postCreate, and onTerminate reaches it as destroy.
        skeleton.onMainActivityCreate(app);
        skeleton.onCreate(app);
        skeleton.onDelayCreate(app);
        skeleton.onTrimMemory(20);
        skeleton.onLowMemory();
        skeleton.onTerminate();
        // No "config" entry is expected because onConfigurationChanged is never invoked here.
        assertEquals(List.of("registered", "preCreate", "create", "postCreate", "trim20", "lowMemory", "destroy"),
                module.calls);
    }

    @Test
    public void moduleReportingEnabledIsNotRegistered() {
        Recorder module = new Recorder(true);
        Skeleton.getInstance().registerModule(module);
        Skeleton.getInstance().onCreate(RuntimeEnvironment.getApplication());
        // Not even onRegistered is called for the enabled module.
        assertTrue(module.calls.isEmpty());
    }

    @Test
    public void serviceIsCreatedFromItsRegisteredClassName() {
        // StringBuilder implements CharSequence, so an instance can be built from its class name.
        // An interface with nothing registered gives null.
        Skeleton.getInstance().registerService(CharSequence.class, StringBuilder.class.getName());
        assertTrue(Skeleton.getInstance().generateServiceInstance(CharSequence.class) instanceof StringBuilder);
        assertEquals(null, Skeleton.getInstance().generateServiceInstance(Runnable.class));
    }
}
