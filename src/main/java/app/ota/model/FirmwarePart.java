/*
 * One partition entry of the layout XML: attribute a is the numeric part id, b a text label,
 * element c its PartSize limit, and the inline sub elements list its files.
 */
package app.ota.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "part")
public class FirmwarePart {
    @Attribute(name = "b")
    private String label;

    @Attribute(name = "a")
    private int partId;

    @Element(name = "c")
    private PartSize sizeLimit;

    @ElementList(inline = true)
    private List<SubFile> subFiles;

    public FirmwarePart(String label, int partId, PartSize sizeLimit, List<SubFile> subFiles) {
        this.label = label;
        this.partId = partId;
        this.sizeLimit = sizeLimit;
        this.subFiles = subFiles;
    }

    public int getPartId() {
        return partId;
    }

    public PartSize getSizeLimit() {
        return sizeLimit;
    }

    /**
     * No-argument constructor for Simple XML, which then fills the annotated fields.
     */
    public FirmwarePart() {
    }
}
