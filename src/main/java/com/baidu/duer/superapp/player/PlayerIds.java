/*
 * Fixed view ids that the player screens use. Each value is a literal, not a read from R, so these
 * numbers do not follow any change to the generated resource ids.
 */
package com.baidu.duer.superapp.player;

/**
 * View ids of the player screens, with the numbers the app's other id tables give them.
 */
public final class PlayerIds {
    /**
     * Every entry is a compile-time int constant, so code that uses it has the number copied in;
     * changing a value means rebuilding every class that reads it.
     */
    public static final int bright_progressbar = 2131296427;
    public static final int cl_media_control = 2131296554;
    public static final int control_layout = 2131296590;
    public static final int duration_image_tip = 2131296768;
    public static final int duration_progressbar = 2131296769;
    public static final int guide_layout = 2131296889;
    public static final int iv_control_back = 2131297030;
    public static final int iv_full_screen = 2131297036;
    public static final int iv_next = 2131297049;
    public static final int iv_play_pause = 2131297053;
    public static final int iv_volume = 2131297073;
    public static final int progress_bar = 2131297322;
    public static final int seek_bar = 2131297435;
    public static final int title_bar = 2131297582;
    public static final int tv_control_title = 2131297666;
    public static final int tv_current = 2131297667;
    public static final int tv_duration = 2131297676;
    public static final int tv_elapsed_time = 2131297677;
    public static final int tv_total_time = 2131297714;
    public static final int volume_image = 2131297807;
    public static final int volume_progressbar = 2131297808;

    private PlayerIds() {
    }
}
