package app.ota.update.operation;

import java.util.Map;

/**
 * One source of partitions to write: partition id to its bytes, in sending order.
 */
public abstract class UpdateOperation {
    public abstract Map<Byte, byte[]> getParts();
}
