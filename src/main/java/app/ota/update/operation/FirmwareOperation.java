package app.ota.update.operation;

import app.ota.update.PartConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * The firmware file the update config names. How its image divides into partitions is not in the
 * tree, so it is kept whole: its bytes are the firmware data that OtaUpdater sends to verify, and
 * it adds no partition of its own.
 */
public class FirmwareOperation extends UpdateOperation {
    private final byte[] image;

    public FirmwareOperation(String firmwarePath, PartConfig partConfig) throws Exception {
        image = readAll(new File(firmwarePath));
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
        return Collections.emptyMap();
    }

    public byte[] getFirmwareData() {
        return image;
    }

    public boolean isVerify() {
        return true;
    }
}
