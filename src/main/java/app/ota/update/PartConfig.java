/*
 * Holds the part layout and answers lookups by part id: whether a part exists, whether its id is
 * valid, and its size limit. The layout comes from a list or is parsed from XML with Simple XML's
 * Persister. UpdateConfig uses these lookups to check files before an update.
 */
package app.ota.update;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

import app.ota.model.FirmwareConfig;
import app.ota.model.FirmwarePart;

public class PartConfig {
    private FirmwareConfig firmwareConfig;


    public PartConfig(List<FirmwarePart> parts) {
        firmwareConfig = new FirmwareConfig(parts);
    }

    public PartConfig(InputStream inputStream) throws Exception {
        Persister serializer = new Persister();

        firmwareConfig = serializer.read(FirmwareConfig.class, inputStream);

    }


    /**
     * Linear scan that returns the first part with this id, or null.
     */
    private FirmwarePart findPart(int id) {
        for (FirmwarePart part : firmwareConfig.getParts()) {
            if (part.getPartId() == id) {
                return part;
            }
        }
        return null;
    }

    /**
     * Returns 0 for an unknown id; otherwise the decoded limit, for example 1048576 for
     * "0x100000".
     */
    public int getPartSize(int id) {
        if (findPart(id) != null) {
            return findPart(id).getSizeLimit().getHexSize();

        } else {
            return 0;
        }
    }

    /**
     * With the default layout from UpdateConfig only 0x10 and 0x11 pass; 0x01 and 0x02 are listed
     * but fall in the rejected range.
     */
    public boolean isValidPart(int id) {
        // ids 0x01..0x0F are reserved and never valid
        if(id>0x00&&id<0x10){
            return false;
        }
        for (FirmwarePart part : firmwareConfig.getParts()) {
            if (part.getPartId() == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * An equal length passes: a 1048576-byte file fits a 0x100000 limit, and one byte more does
     * not.
     */
    public boolean isWithinLimit(int id, int length) {
        return findPart(id) != null && findPart(id).getSizeLimit().getHexSize() >= length;
    }


}
