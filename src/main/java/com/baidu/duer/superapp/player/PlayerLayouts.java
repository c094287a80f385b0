/*
 * Layout ids of the player's media controller and its brightness, progress and volume dialogs,
 * read from the app's R so they track the generated resources.
 */
package com.baidu.duer.superapp.player;

import com.baidu.duer.superapp.R;

/**
 * Layout ids of the player, read from R.
 */
public final class PlayerLayouts {
    public static final int player_media_controller = R.layout.player_media_controller;
    public static final int player_video_brightness_dialog = R.layout.player_video_brightness_dialog;
    public static final int player_video_progress_dialog = R.layout.player_video_progress_dialog;
    public static final int player_video_volume_dialog = R.layout.player_video_volume_dialog;

    private PlayerLayouts() {
    }
}
