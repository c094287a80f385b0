package com.baidu.android.captain;

import java.util.concurrent.Future;

/**
 * What Mission.submit returns: the running mission.
 */
public class MissionHandle {

    final Future<?> mFuture;

    MissionHandle(Future<?> future) {
        mFuture = future;
    }
}
