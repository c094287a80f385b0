/*
 * One file name of a part, read from attribute a of a sub element through the annotated
 * constructor.
 */
package app.ota.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "sub")
public class SubFile {
    @Attribute(name = "a")
    private String fileName;

    public SubFile(@Attribute(name = "a") String fileName) {
        this.fileName = fileName;
    }
}
