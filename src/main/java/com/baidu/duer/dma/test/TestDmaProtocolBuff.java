/*
 * Round-trips a Dma ControlEnvelope carrying the START_SPEECH command through protobuf bytes in
 * the constructor, discarding the parsed result and printing the stack trace if parsing fails.
 */
package com.baidu.duer.dma.test;

import com.google.protobuf.InvalidProtocolBufferException;

public class TestDmaProtocolBuff {

    public TestDmaProtocolBuff() {
        com.baidu.duer.dma.protocol.Dma.ControlEnvelope controlEnvelope = com.baidu.duer.dma.protocol.Dma.ControlEnvelope.newBuilder().setCommand(com.baidu.duer.dma.protocol.Dma.Command.START_SPEECH).build();
        byte[] byteArray = controlEnvelope.toByteArray();
        try {
            com.baidu.duer.dma.protocol.Dma.ControlEnvelope.parseFrom(byteArray);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
