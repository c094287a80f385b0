/*
 * Holds one control request: an id, its bytes, whether an ack is expected, an optional callback, a
 * creation time and a heartbeat-channel flag. The shorter constructors chain to the four-argument
 * one, defaulting isAck to false and the callback to null, while the one-argument form sets only
 * the id. createTime stays 0 until setCreateTime is called.
 */
package com.baidu.duer.dma.protocol.dma.bean;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;

import java.util.Properties;

/**
 * <p/>
 * 控制指令实体类
 */
public class ControlEntity extends Properties {

    String requestId;

    byte[] data;
    boolean isAck;
    boolean isHeartSocket;
    IDmaRequestCmdCallback cmdCallback;
    long createTime;

    public ControlEntity(String key) {
        requestId = key;
    }

    public ControlEntity(String key, byte[] bytes) {
        this(key, bytes, false);
    }

    public ControlEntity(String key, byte[] bytes, boolean isAck) {
        this(key, bytes, null, isAck);
    }

    public ControlEntity(String key, byte[] bytes, IDmaRequestCmdCallback cmdCallback) {
        this(key, bytes, cmdCallback, false);
    }

    public ControlEntity(String key, byte[] bytes, IDmaRequestCmdCallback cmdCallback,
                         boolean isAck) {
        requestId = key;
        data = bytes;
        this.isAck = isAck;
        this.cmdCallback = cmdCallback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because of the getClass check, a ControlEntity never equals a subclass instance such as
        // OtaPacketEntity, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ControlEntity entity = (ControlEntity) o;

        // Equality rests on requestId alone and ignores data, callback and flags; hashCode uses
        // the same field, so the two agree in hash-based collections.
        return requestId.equals(entity.requestId);

    }

    /**
     * 获取当前控制的回调
     *
     * @return
     */
    public IDmaRequestCmdCallback getCmdCallback() {
        return cmdCallback;
    }

    /**
     * 创建的时间
     *
     * @return
     */
    public long getCreateTime() {
        return createTime;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * 获取当前的请求ID
     *
     * @return
     */
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int hashCode() {
        return requestId.hashCode();
    }

    /**
     * 是否等到回调
     *
     * @return
     */
    public boolean isAck() {
        return isAck;
    }

    public boolean isHeartSocket() {
        return isHeartSocket;
    }

    /**
     * 创建的时间
     *
     * @param createTime
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 是否是心跳传输通道
     *
     * @param heartSocket
     */
    public void setHeartSocket(boolean heartSocket) {
        isHeartSocket = heartSocket;
    }

}
