/*
 * Request body that turns child-friendly mode on or off; the boxed Boolean is null by default,
 * meaning no value was set.
 */
package com.baidu.dueros.libdlp.bean.settings;

import com.baidu.dueros.libdlp.bean.Payload;

public class SettingsSetChildFriendlyModePayload extends Payload {

    private Boolean childFriendlyMode;

    public Boolean getChildFriendlyMode() {
        return childFriendlyMode;
    }

    public void setChildFriendlyMode(Boolean childFriendlyMode) {
        this.childFriendlyMode = childFriendlyMode;
    }

}
