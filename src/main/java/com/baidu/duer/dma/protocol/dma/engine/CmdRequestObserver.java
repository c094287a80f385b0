/*
 * Runs one background thread that wakes every 100 ms and scans the ack queue for requests older
 * than the waiting time, 5000 ms unless set. start does nothing while a thread exists; stop clears
 * the field and interrupts, and the loop ends because it runs only while the field still names its
 * own thread. A timed-out request is removed before its error goes out, so later scans do not see
 * it again.
 */
package com.baidu.duer.dma.protocol.dma.engine;

import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.utils.Logger;

import java.util.List;

/**
 * Fails the link (error 38) when a request's ack has not come within the waiting time. The late
 * request is dropped from the ack queue first, so it is reported once.
 */
public class CmdRequestObserver implements IRequestObserve {
    private static final String TAG = "CmdRequestObserver";
    private static final long CHECK_INTERVAL = 100;

    private final List<ControlEntity> pendingAckQueue;
    private final IDataCustomer dataCustomer;
    private volatile long waittingAckTime = 5000;
    private volatile Thread thread;

    public CmdRequestObserver(List<ControlEntity> pendingAckQueue, IDataCustomer dataCustomer) {
        this.pendingAckQueue = pendingAckQueue;
        this.dataCustomer = dataCustomer;
    }

    @Override
    public void setWaittingAckTime(long waittingAckTime) {
        // Zero or negative times are ignored, keeping the previous value.
        if (waittingAckTime > 0) {
            this.waittingAckTime = waittingAckTime;
        }
    }

    @Override
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (thread == Thread.currentThread()) {
                    check(System.currentTimeMillis());
                    try {
                        Thread.sleep(CHECK_INTERVAL);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, "CmdRequestObserver");
        thread.start();
    }

    void check(long now) {
        for (ControlEntity entity : pendingAckQueue) {
            // With the default wait, a request created at 1000 ms times out on the first scan
            // after 6000 ms, so a report can lag by up to one interval. If remove returns false,
            // another thread took the entry first, and nothing is reported.
            if (now - entity.getCreateTime() > waittingAckTime && pendingAckQueue.remove(entity)) {
                Logger.e(TAG, "ack time out::" + entity.getRequestId());
                if (dataCustomer != null) {
                    dataCustomer.onError(new DmaError(38, "cmd response time out, requestId=" + entity.getRequestId()));
                }
                // At most one timeout is reported per scan; other late requests wait for the
                // following scans, 100 ms apart.
                return;
            }
        }
    }

    @Override
    public synchronized void stop() {
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
