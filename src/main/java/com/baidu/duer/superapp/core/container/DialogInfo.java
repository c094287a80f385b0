/*
 * Container data for a dialog that records whether it fills the screen. It never reports itself
 * invalid, whatever the flag holds.
 */
package com.baidu.duer.superapp.core.container;

import com.baidu.android.skeleton.container.base.BaseContainerData;

public class DialogInfo extends BaseContainerData {

    public boolean isFullScreen;

    public DialogInfo(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
