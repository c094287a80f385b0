package com.baidu.duer.dma.protocol.dma.engine;

import com.baidu.duer.dma.data.dma.IOtaPacketTransCallback;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.protocol.dma.bean.OtaPacketEntity;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.Logger;

/**
 * Sends the queued frames one at a time, in order. A request (not an ack, not an OTA packet) is
 * put on the ack queue, stamped with its send time, before it is written. After an OTA packet is
 * written the OTA callback gets the packet without its 4-byte frame header.
 */
public class DmaCommandSender implements Runnable {
    private static final String TAG = "DmaCommandSender";
    private static final int OTA_FRAME_HEADER = 4;

    private final DmaContext dmaContext;
    private final IPendingControlSender sender;
    private volatile boolean interrupted;
    private volatile Thread runner;

    public DmaCommandSender(DmaContext dmaContext, IPendingControlSender sender) {
        this.dmaContext = dmaContext;
        this.sender = sender;
    }

    @Override
    public void run() {
        runner = Thread.currentThread();
        while (!interrupted) {
            ControlEntity entity;
            try {
                entity = dmaContext.takeFromPendingControlQueue();
            } catch (InterruptedException e) {
                break;
            }
            if (interrupted) {
                break;
            }
            boolean isOta = entity instanceof OtaPacketEntity;
            if (!isOta && !entity.isAck()) {
                entity.setCreateTime(System.currentTimeMillis());
                dmaContext.getPendingAckQueue().add(entity);
            }
            sender.pendingData(entity.getData());
            if (isOta) {
                IOtaPacketTransCallback callback = dmaContext.getOtaPacketTransCallback();
                byte[] data = entity.getData();
                if (callback != null && data.length >= OTA_FRAME_HEADER) {
                    callback.onCallback(ArrayUtil.extractBytes(data, OTA_FRAME_HEADER, data.length - OTA_FRAME_HEADER));
                }
            }
        }
        Logger.d(TAG, "sender stopped");
    }

    public void interrupt() {
        interrupted = true;
        Thread t = runner;
        if (t != null) {
            t.interrupt();
        }
    }
}
