/*
 * Root of the firmware part-layout XML that Simple XML reads; strict = false lets unmatched
 * content pass, and the part elements sit inline under the root.
 */
package app.ota.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "firmwareupdate",strict = false)
public class FirmwareConfig {
    @ElementList(inline = true)
    private List<FirmwarePart> parts;

    public FirmwareConfig(List<FirmwarePart> parts) {
        this.parts = parts;
    }

    public List<FirmwarePart> getParts() {
        return parts;
    }

    public FirmwareConfig() {
    }
}
