package com.baidu.duer.dma.protocol.dma.engine;

import com.baidu.duer.dma.data.dma.IOtaPacketTransCallback;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * State shared by the sender, the dispatcher and the ack observer of one DMA link: the queue of
 * frames waiting to be sent, the requests waiting for their ack, the current dialog id and the
 * OTA packet callback.
 */
public class DmaContext {
    private final BlockingQueue<ControlEntity> pendingControlQueue = new LinkedBlockingQueue<>();
    private final CopyOnWriteArrayList<ControlEntity> pendingAckQueue = new CopyOnWriteArrayList<>();
    private volatile int dialogId;
    private volatile IOtaPacketTransCallback otaPacketTransCallback;

    public void putToPendingControlQueue(ControlEntity entity) {
        pendingControlQueue.offer(entity);
    }

    public ControlEntity takeFromPendingControlQueue() throws InterruptedException {
        return pendingControlQueue.take();
    }

    public boolean isPendingControlQueueEmpty() {
        return pendingControlQueue.isEmpty();
    }

    public void clearPendingControlQueue() {
        pendingControlQueue.clear();
    }

    public CopyOnWriteArrayList<ControlEntity> getPendingAckQueue() {
        return pendingAckQueue;
    }

    public boolean isPendingAckQueueEmpty() {
        return pendingAckQueue.isEmpty();
    }

    public void clearPendingAckQueue() {
        pendingAckQueue.clear();
    }

    /** Removes and returns the request waiting for this ack, or null. */
    public ControlEntity removePendingAck(String requestId) {
        if (requestId == null) {
            return null;
        }
        for (ControlEntity entity : pendingAckQueue) {
            if (requestId.equals(entity.getRequestId())) {
                if (pendingAckQueue.remove(entity)) {
                    return entity;
                }
            }
        }
        return null;
    }

    public int getDialogId() {
        return dialogId;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public IOtaPacketTransCallback getOtaPacketTransCallback() {
        return otaPacketTransCallback;
    }

    public void setOtaPacketTransCallback(IOtaPacketTransCallback otaPacketTransCallback) {
        this.otaPacketTransCallback = otaPacketTransCallback;
    }
}
