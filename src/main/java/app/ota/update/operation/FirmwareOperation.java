package app.ota.update.operation;

import app.ota.update.PartConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A firmware image: records of partition id (1 byte), size (4 bytes, little-endian) and the
 * partition's bytes. Each partition must be one the part config names, within its limit. The
 * image's MD5 is sent to the device to verify it.
 */
public class FirmwareOperation extends UpdateOperation {
    private final Map<Byte, byte[]> parts = new LinkedHashMap<>();
    private final byte[] digest;

    public FirmwareOperation(String firmwarePath, PartConfig partConfig) throws Exception {
        byte[] image = readAll(new File(firmwarePath));
        int offset = 0;
        while (offset < image.length) {
            if (offset + 5 > image.length) {
                throw new IllegalArgumentException("truncated part header at " + offset);
            }
            byte partId = image[offset];
            int size = (image[offset + 1] & 0xFF) | ((image[offset + 2] & 0xFF) << 8)
                    | ((image[offset + 3] & 0xFF) << 16) | ((image[offset + 4] & 0xFF) << 24);
            offset += 5;
            if (size < 0 || offset + size > image.length) {
                throw new IllegalArgumentException("part " + partId + " exceeds the image");
            }
            if (partConfig.getPartSize(partId) <= 0 || !(partConfig.getPartSize(partId) > size)) {
                throw new IllegalArgumentException("part " + partId + " unknown or too large");
            }
            byte[] data = new byte[size];
            System.arraycopy(image, offset, data, 0, size);
            parts.put(partId, data);
            offset += size;
        }
        if (parts.isEmpty()) {
            throw new IllegalArgumentException("empty firmware");
        }
        digest = MessageDigest.getInstance("MD5").digest(image);
    }

    static byte[] readAll(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public Map<Byte, byte[]> getParts() {
        return parts;
    }

    public byte[] getFirmwareData() {
        return digest;
    }

    public boolean isVerify() {
        return true;
    }
}
