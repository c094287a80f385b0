package app.ota.update.protocol;

/**
 * Frames of the update protocol: a 16-byte header, then the payload.
 * Header: head (2, big-endian), payload length (2, big-endian), key (2, big-endian: type byte,
 * command byte), packet length = 16 + payload (2), answer type (2), reserved (2), command (2),
 * reserved (2); the last five little-endian. Types: 3 query, 4 command, 5 answer.
 */
public final class Protocol {
    public static final short HEAD = (short) 0xAA55;
    public static final int HEADER_SIZE = 16;

    private Protocol() {
    }

    public static int makeKey(int type, int command) {
        return ((type & 0xFF) << 8) | (command & 0xFF);
    }

    public static boolean isValidHead(short head) {
        return head == HEAD;
    }

    public static boolean isValidKey(short key) {
        int type = (key >> 8) & 0xFF;
        int command = key & 0xFF;
        return type >= 3 && type <= 5 && command >= 0x70 && command <= 0x76;
    }

    public static byte[] buildFrame(int key, int ansType, int command, byte[] payload) {
        int size = payload == null ? 0 : payload.length;
        byte[] frame = new byte[HEADER_SIZE + size];
        Utils.ArrayReader.writeShort(frame, 0, HEAD);
        Utils.ArrayReader.writeShort(frame, 2, size);
        Utils.ArrayReader.writeShort(frame, 4, key);
        Utils.FieldReader.writeShort(frame, 6, HEADER_SIZE + size);
        Utils.FieldReader.writeShort(frame, 8, ansType);
        Utils.FieldReader.writeShort(frame, 12, command);
        if (size > 0) {
            System.arraycopy(payload, 0, frame, HEADER_SIZE, size);
        }
        return frame;
    }
}
