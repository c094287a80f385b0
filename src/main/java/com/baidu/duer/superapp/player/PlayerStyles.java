package com.baidu.duer.superapp.player;

import com.baidu.duer.superapp.R;

/**
 * Style ids of the player, read from R.
 */
public final class PlayerStyles {
    public static final int PlayerDialogProgress = R.style.PlayerDialogProgress;

    private PlayerStyles() {
    }
}
