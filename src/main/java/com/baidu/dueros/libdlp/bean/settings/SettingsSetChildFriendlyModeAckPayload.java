/*
 * Acknowledgement body carrying the child-friendly mode flag; the boxed Boolean stays null until
 * set, so readers must check for null.
 */
package com.baidu.dueros.libdlp.bean.settings;

import com.baidu.dueros.libdlp.bean.Payload;

public class SettingsSetChildFriendlyModeAckPayload extends Payload {

    private Boolean childFriendlyMode;

    public Boolean getChildFriendlyMode() {
        return childFriendlyMode;
    }

    public void setChildFriendlyMode(Boolean childFriendlyMode) {
        this.childFriendlyMode = childFriendlyMode;
    }
}
