/*
 * Starts MainActivity, connects the earbuds and registers a recording TaskRunner under the
 * TaskRunner service. It then stops and restarts the activity to check that the runner is started
 * when the app goes to the background and stopped when it returns. The runner appends to a static
 * concurrent list that the waits poll while entries may still be added.
 */
package com.baidu.duer.superapp.device.observer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.task.TaskListener;
import com.baidu.duer.superapp.task.TaskRunner;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** DeviceSkeletonModule's process lifecycle observer follows the app to the background and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class ProcessLifecycleObserverTest {
    private Earbuds earbuds;

    /** A runner that remembers what the observer asked of it. */
    public static class Runner implements TaskRunner {
        /**
         * Static because the service is registered by class name and instantiated by other code,
         * so the test never holds the instance.
         */
        static final List<String> CALLS = new CopyOnWriteArrayList<>();

        @Override
        public void submit(Object key, TaskListener listener) {
        }

        @Override
        public void start() {
            CALLS.add("start");
        }

        @Override
        public void stop() {
            CALLS.add("stop");
        }
    }

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    @Test
    public void withTheEarbudsSelectedTheRunnerStartsInTheBackgroundAndStopsOnReturn() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        earbuds = Earbuds.connect();
        // Registered after the earbuds connect and before the activity stops, so the runner is in
        // place when the app moves to the background.
        Skeleton.getInstance().registerService(TaskRunner.class, Runner.class.getName());
        // Pause then stop is the order in which an activity leaves the foreground; start then
        // resume brings it back.
        main.pause().stop();
        Earbuds.waitFor(() -> Runner.CALLS.contains("start"), 3000);
        main.start().resume();
        Earbuds.waitFor(() -> Runner.CALLS.contains("stop"), 3000);
    }
}
