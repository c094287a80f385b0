/*
 * Merges the partitions of all given operations into one ordered table and cuts each partition
 * into packets of at most 512 bytes on request. Callers step through ids with firstPartId,
 * nextPartId and isLastPart, and fetch packets by index below getPacketCount. Nothing changes
 * after construction.
 */
package app.ota.update.operation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits the partitions of all operations into packets of up to PACKET_SIZE bytes, in order. The
 * shake for a partition names the partition.
 */
public class PacketManager {
    private static final int PACKET_SIZE = 512;

    private final Map<Byte, byte[]> parts = new LinkedHashMap<>();
    private final List<Byte> order = new ArrayList<>();

    public PacketManager(List<UpdateOperation> operations) {
        for (UpdateOperation operation : operations) {
            for (Map.Entry<Byte, byte[]> part : operation.getParts().entrySet()) {
                // A repeated id keeps its first position, while a later operation's bytes replace
                // the earlier ones.
                if (!parts.containsKey(part.getKey())) {
                    order.add(part.getKey());
                }
                parts.put(part.getKey(), part.getValue());
            }
        }
        // An empty list fails here, and so do operations that have no partitions, such as
        // FirmwareOperation alone.
        if (order.isEmpty()) {
            throw new IllegalArgumentException("Nothing to update.");
        }
    }

    public byte firstPartId() {
        return order.get(0);
    }

    public byte nextPartId(byte partId) {
        int index = order.indexOf(partId);
        // Callers must check isLastPart first, because the last id has no successor and get throws
        // for it.
        return order.get(index + 1);
    }

    public boolean isLastPart(byte partId) {
        return order.indexOf(partId) == order.size() - 1;
    }

    public int getPacketCount(byte partId) {
        byte[] data = parts.get(partId);
        if (data == null) {
            return 0;
        }
        // 1200 bytes gives (1200 + 511) / 512 = 3 packets, and an empty partition still counts as
        // one empty packet.
        return Math.max(1, (data.length + PACKET_SIZE - 1) / PACKET_SIZE);
    }

    public byte[] getPacket(byte partId, short index) {
        byte[] data = parts.get(partId);
        int start = index * PACKET_SIZE;
        // Index 2 of 1200 bytes starts at 1024 and takes the remaining 176 bytes.
        int size = Math.max(0, Math.min(PACKET_SIZE, data.length - start));
        byte[] packet = new byte[size];
        System.arraycopy(data, start, packet, 0, size);
        return packet;
    }

    public byte[] shakeData(byte partId) {
        return new byte[]{partId};
    }

    public void reset() {
        // packets are cut from the parts on demand, so there is nothing to drop
    }
}
