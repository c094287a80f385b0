/*
 * Reads one file per partition id and hands the partitions to PacketManager in ascending id order.
 */
package app.ota.update.operation;

import app.ota.update.PartConfig;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Data partitions given as one file each (partition id to path), sent in id order.
 */
public class PartFileOperation extends UpdateOperation {
    private final Map<Byte, String> partFiles;

    public PartFileOperation(Map<Byte, String> partFiles, PartConfig partConfig) {
        // The TreeMap sorts ids in signed Byte order, so ids 0x80 to 0xFF come before 0.
        this.partFiles = new TreeMap<>(partFiles);
    }

    @Override
    public Map<Byte, byte[]> getParts() {
        Map<Byte, byte[]> parts = new LinkedHashMap<>();
        for (Map.Entry<Byte, String> entry : partFiles.entrySet()) {
            try {
                // Files are read again on every call, and a failed read is rethrown with its
                // partition id.
                parts.put(entry.getKey(), FirmwareOperation.readAll(new File(entry.getValue())));
            } catch (Exception e) {
                throw new IllegalStateException("read part " + entry.getKey() + " fail", e);
            }
        }
        return parts;
    }
}
