/*
 * Runs a chain of steps: the first on Captain's shared executor, then each later step posted in
 * turn to the main looper with the previous result as its input. Chaining copies the step list, so
 * one Mission can be extended into several independent chains.
 */
package com.baidu.android.captain;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of steps. The first step runs on Captain's background threads; each step added with
 * then or onUiFunction runs after it on the main thread and gets the previous step's result.
 */
public class Mission<T> {

    private final Captain mCaptain;
    private final List<Transformer> mSteps;

    Mission(Captain captain, Transformer<Void, T> first) {
        mCaptain = captain;
        mSteps = new ArrayList<>();
        mSteps.add(first);
    }

    private Mission(Mission<?> previous, Transformer next) {
        mCaptain = previous.mCaptain;
        // Copying keeps the earlier Mission's list unchanged when that Mission is chained again.
        mSteps = new ArrayList<>(previous.mSteps);
        mSteps.add(next);
    }

    public <R> Mission<R> then(Transformer<T, R> next) {
        return new Mission<R>(this, next);
    }

    public <R> Mission<R> onUiFunction(Transformer<T, R> next) {
        return then(next);
    }

    /**
     * Has no effect, because the first step already runs on the executor.
     */
    public Mission<T> runOnBackground() {
        return this;
    }

    public void start() {
        // start and execute drop the handle that submit returns.
        submit();
    }

    public void execute() {
        submit();
    }

    public MissionHandle submit() {
        return new MissionHandle(mCaptain.mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = mSteps.get(0).transform(null);
                } catch (RuntimeException e) {
                    Log.e("Mission", "background step failed", e);
                    throw e;
                }
                if (mSteps.size() > 1) {
                    runOnUi(1, result);
                }
            }
        }));
    }

    private void runOnUi(final int index, final Object input) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object result = mSteps.get(index).transform(input);
                if (index + 1 < mSteps.size()) {
                    // Each step posts the next one rather than calling it, so other main-thread
                    // messages may run between steps.
                    runOnUi(index + 1, result);
                }
            }
        });
    }
}
