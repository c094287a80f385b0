/*
 * Models one wire-protocol message as a header (sequence, type, version, length) plus a payload
 * carrying a single act string, and maps act strings to the Directive enum. ProfileHelper fills
 * these objects when building frames and when parsing received header bytes and payload JSON; the
 * classes only hold values and do no validation.
 */
package com.baidu.duer.dma.protocol.wp;

public class Profile {
    /**
     * Decoded four-byte frame header; fields are Java bytes and shorts, so wire values above 127
     * (or above 32767 for the sequence) appear negative.
     */
    public static class Header {
        /**
         * 序列号
         */
        short sequence;
        /**
         * 数据类型
         */
        byte type;
        byte version;
        /**
         * 数据长度
         */
        byte length;
        /**
         * ProfileHelper.setSyncRecordDataSequence loads this value into the shared sequence
         * counter, so the next frame built carries it as its sequence.
         */
        public static final short SYNC_FLAG = 5003;
        /**
         * Type codes written into the low four bits of the first header byte: 0 for audio record
         * frames, 1 for directive frames.
         */
        public static final int TYPE_RECORD = 0;
        public static final int TYPE_DIRECTIVE = 1;

        public byte getLength() {
            return length;
        }

        public short getSequence() {
            return sequence;
        }

        public byte getType() {
            return type;
        }

        public byte getVersion() {
            return version;
        }

        public void setLength(byte length) {
            this.length = length;
        }

        public void setSequence(short sequence) {
            this.sequence = sequence;
        }

        public void setType(byte type) {
            this.type = type;
        }

        public void setVersion(byte version) {
            this.version = version;
        }
    }

    public static class Payload {
        /**
         * 控制指令
         */
        String act;

        public String getAct() {
            return act;
        }

        public void setAct(String act) {
            this.act = act;
        }
    }

    Header header;
    Payload payload;

    public enum Directive {
        START_BLE("StartdBle"),
        END_BLE("EndBle"),
        START_SPP("StartSpp"),
        // 结束SPP
        END_SPP("EndSpp"),
        SYNC("Sync"),
        PING("Ping"),
        PONG("Pong"),
        DEFAULT("");

        String value;

        Directive(String value) {
            this.value = value;
        }

        /**
         * Compares act against each constant's value in declaration order with equals, so null or
         * any unmatched string returns DEFAULT instead of throwing.
         */
        public static Directive parse(String act) {
            if (START_BLE.getValue().equals(act)) {
                return START_BLE;
            }
            if (END_BLE.getValue().equals(act)) {
                return END_BLE;
            }
            if (START_SPP.getValue().equals(act)) {
                return START_SPP;
            }
            if (END_SPP.getValue().equals(act)) {
                return END_SPP;
            }
            if (SYNC.getValue().equals(act)) {
                return SYNC;
            }
            if (PING.getValue().equals(act)) {
                return PING;
            }
            if (PONG.getValue().equals(act)) {
                return PONG;
            }
            return DEFAULT;
        }

        public String getValue() {
            return value;
        }
    }

    public Header getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
