/*
 * Size limit for a part, kept as the XML text of attribute a and decoded on each call.
 */
package app.ota.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class PartSize {
    @Attribute(name = "b")
    private int index;

    @Attribute(name = "a")
    private String hexSize;

    public PartSize(@Attribute(name = "b") int index, @Attribute(name = "a") String hexSize) {
        this.index = index;
        this.hexSize = hexSize;
    }

    /**
     * Integer.decode accepts a 0x prefix, so "0x10000" gives 65536; malformed text throws
     * NumberFormatException.
     */
    public int getHexSize() {
        return Integer.decode(hexSize);
    }
}
