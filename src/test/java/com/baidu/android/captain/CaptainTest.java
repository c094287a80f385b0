/*
 * Checks how Captain missions use threads. A function mission's first step runs on a worker
 * thread, and its result then passes through a then step and a UI step on the main thread. A
 * Runnable mission asked to run in the background runs off the test thread. The test thread acts
 * as Robolectric's main thread, so main-looper work only runs when the tests idle it.
 */
package com.baidu.android.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CaptainTest {

    @Test
    public void firstStepRunsInBackgroundAndThenStepsOnMainWithItsResult() throws Exception {
        final List<Object> seen = new ArrayList<>();
        final Thread main = Thread.currentThread();
        final Thread[] worker = new Thread[1];
        Captain.getInstance().newMissionFromFunction(new Transformer<Void, Integer>() {
            @Override
            public Integer transform(Void input) {
                worker[0] = Thread.currentThread();
                return 41;
            }
        }).then(new Transformer<Integer, String>() {
            @Override
            public String transform(Integer input) {
                seen.add(Thread.currentThread());
                return "n=" + (input + 1);
            }
        }).onUiFunction(new Transformer<String, Void>() {
            @Override
            public Void transform(String input) {
                seen.add(input);
                return null;
            }
        }).execute();
        // Waits up to about 2 seconds, draining the main looper every 10 ms, until both later
        // steps have recorded something.
        for (int i = 0; i < 200 && seen.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(main, worker[0]);
        // The worker returns 41, the then step turns it into "n=42" on the main thread, and the UI
        // step receives it unchanged.
        assertEquals(List.of(main, "n=42"), seen);
    }

    @Test
    public void runnableMissionRunsOffTheMainThread() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Thread[] ran = new Thread[1];
        Captain.getInstance().newMissionFromRunnable(new Runnable() {
            @Override
            public void run() {
                ran[0] = Thread.currentThread();
                done.countDown();
            }
        }).runOnBackground().submit();
        // The runnable counts the latch down from its own thread, so the test waits on the latch
        // instead of idling the looper.
        done.await(5, TimeUnit.SECONDS);
        assertNotSame(Thread.currentThread(), ran[0]);
        // Also checks that getInstance always hands back the same instance.
        assertSame(Captain.getInstance(), Captain.getInstance());
    }
}
