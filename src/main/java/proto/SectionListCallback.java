/*
 * Callback receiving a list of parsed SectionRecord objects in one call.
 */
package proto;

import java.util.List;

public interface SectionListCallback {
    void onSections(List<SectionRecord> sections);
}
