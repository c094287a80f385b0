/*
 * Maps a device-type string to bundles of drawable and string resource IDs for three voice-command
 * screens: a battery window, a setting guide of up to three text/image steps, and a home guide
 * dialog. Each nested holder keeps its IDs in read-only vals and has a static valueOf that
 * switches on the exact string and builds a new instance on every call. Null or unlisted types
 * reach an else branch that returns the same IDs as "bluetooth_tws". Nullable fields mark slots a
 * device type has nothing for, so callers must check them before use.
 */
package com.baidu.duer.superapp.device.voicecmd

import com.baidu.duer.superapp.device.DrawableResources
import com.baidu.duer.superapp.device.StringResourceIds
import java.io.Serializable

/**
 * Has no members of its own. The three holders are nested, not inner, so valueOf can create them
 * without an outer instance.
 */
class VoiceCmdMaterial {
    /**
     * Right and left icons plus a box image, each a drawable ID or null. Serializable, so an
     * instance can go wherever a Serializable value is required.
     */
    class BatteryWindowMaterial(
        val voiceCmdRightIcon: Int?,
        val voiceCmdLeftIcon: Int?,
        val voiceCmdBox: Int?
    ) : Serializable {
        companion object {

            @JvmStatic
            fun valueOf(deviceType: String?): BatteryWindowMaterial {
                // Matching is exact and case-sensitive. Null and any unlisted string fall to else,
                // and that includes "bluetooth_dma_bumblebee", which the other two factories do
                // list.
                when (deviceType) {
                    "bluetooth_tws_2" -> {
                        // "bluetooth_tws_2" uses its own tws_pro right, left and box drawables.
                        return BatteryWindowMaterial(
                            DrawableResources.device_tws_pro_voice_cmd_right,
                            DrawableResources.device_tws_pro_voice_cmd_left,
                            DrawableResources.device_tws_pro_voice_cmd_box
                        )
                    }
                    "bluetooth_tws_c" -> {
                        // No box drawable here. The three types with a null box
                        // ("bluetooth_tws_c", "bluetooth_tws_yuyan", "bluetooth_tws_miku") are the
                        // same three that SettingGuideMaterial gives the withoutbox guide texts.
                        return BatteryWindowMaterial(
                            DrawableResources.device_tws_c_voice_cmd_right,
                            DrawableResources.device_tws_c_voice_cmd_left,
                            null
                        )
                    }
                    "bluetooth_tws" -> {
                        return BatteryWindowMaterial(
                            DrawableResources.device_tws_voice_cmd_right,
                            DrawableResources.device_tws_voice_cmd_left,
                            DrawableResources.device_tws_voice_cmd_box
                        )
                    }
                    "bluetooth_tws_yuyan" -> {
                        // Reuses the tws_c right and left icons, so replacing those drawables
                        // changes both "bluetooth_tws_c" and "bluetooth_tws_yuyan".
                        return BatteryWindowMaterial(
                            DrawableResources.device_tws_c_voice_cmd_right,
                            DrawableResources.device_tws_c_voice_cmd_left,
                            null
                        )
                    }
                    "bluetooth_tws_lolli" -> {
                        return BatteryWindowMaterial(
                            DrawableResources.device_tws_lolli_voice_cmd_right,
                            DrawableResources.device_tws_lolli_voice_cmd_left,
                            DrawableResources.device_tws_lolli_voice_cmd_box
                        )
                    }
                    "bluetooth_tws_miku" -> {
                        return BatteryWindowMaterial(
                            DrawableResources.device_tws_miku_voice_cmd_right,
                            DrawableResources.device_tws_miku_voice_cmd_left,
                            null
                        )
                    }
                    "bluetooth_xiaodu_dma_speaker" -> {
                        // Only the box slot is set. A caller must null-check voiceCmdRightIcon and
                        // voiceCmdLeftIcon before showing them.
                        return BatteryWindowMaterial(null,
                            null,
                            DrawableResources.device_sound_box_voice_cmd_window_icon
                        )
                    }
                    else -> {
                        // Same three IDs as the "bluetooth_tws" branch, so an unknown or null type
                        // renders like that device.
                        return BatteryWindowMaterial(
                            DrawableResources.device_tws_voice_cmd_right,
                            DrawableResources.device_tws_voice_cmd_left,
                            DrawableResources.device_tws_voice_cmd_box
                        )
                    }
                }
            }
        }
    }

    /**
     * A switch tip followed by three text/image pairs. Each field is a resource ID, or null where
     * the device type has no such step.
     */
    class SettingGuideMaterial(
        val switchTips: Int?,
        val settingGuideText1: Int?,
        val settingGuideImage1: Int?,
        val settingGuideText2: Int?,
        val settingGuideImage2: Int?,
        val settingGuideText3: Int?,
        val settingGuideImage3: Int?
    ) : Serializable {
        companion object {
            @JvmStatic
            fun valueOf(deviceType: String?): SettingGuideMaterial {
                // Every TWS-family branch and the fallback use switch_tws_tips. Only
                // "bluetooth_dma_bumblebee" and "bluetooth_xiaodu_dma_speaker" have their own
                // switch tip strings.
                when (deviceType) {
                    "bluetooth_tws_c" -> {
                        // Uses the withoutbox text set, paired with the c_tws mount, box-open and
                        // battery example images.
                        return SettingGuideMaterial(
                            StringResourceIds.device_voice_cmd_setting_switch_tws_tips,
                            StringResourceIds.device_voice_cmd_setting_guide_withoutbox_text1,
                            DrawableResources.device_c_tws_assistant_mount_icon,
                            StringResourceIds.device_voice_cmd_setting_guide_withoutbox_text2,
                            DrawableResources.device_c_tws_voice_cmd_box_open,
                            StringResourceIds.device_voice_cmd_setting_guide_withoutbox_text3,
                            DrawableResources.device_c_tws_voice_cmd_battery_example
                        )
                    }
                    "bluetooth_tws_2" -> {
                        // Uses the standard guide texts shared with "bluetooth_tws" and
                        // "bluetooth_tws_lolli"; only the tws_pro images differ.
                        return SettingGuideMaterial(
                            StringResourceIds.device_voice_cmd_setting_switch_tws_tips,
                            StringResourceIds.device_voice_cmd_setting_guide_text1,
                            DrawableResources.device_tws_pro_assistant_mount_icon,
                            StringResourceIds.device_voice_cmd_setting_guide_text2,
                            DrawableResources.device_tws_pro_voice_cmd_box_open,
                            StringResourceIds.device_voice_cmd_setting_guide_text3,
                            DrawableResources.device_tws_pro_voice_cmd_battery_example
                        )
                    }
                    "bluetooth_tws" -> {
                        return SettingGuideMaterial(
                            StringResourceIds.device_voice_cmd_setting_switch_tws_tips,
                            StringResourceIds.device_voice_cmd_setting_guide_text1,
                            DrawableResources.device_tws_assistant_mount_icon,
                            StringResourceIds.device_voice_cmd_setting_guide_text2,
                            DrawableResources.device_tws_voice_cmd_box_open,
                            StringResourceIds.device_voice_cmd_setting_guide_text3,
                            DrawableResources.device_tws_voice_cmd_battery_example
                        )
                    }
                    "bluetooth_tws_yuyan" -> {
                        // Same withoutbox texts as "bluetooth_tws_c", but the images are the
                        // numbered guid_pic drawables rather than mount, box and battery pictures;
                        // "bluetooth_tws_miku" follows the same pattern.
                        return SettingGuideMaterial(
                            StringResourceIds.device_voice_cmd_setting_switch_tws_tips,
                            StringResourceIds.device_voice_cmd_setting_guide_withoutbox_text1,
                            DrawableResources.device_tws_yuyan_voice_cmd_guid_pic1,
                            StringResourceIds.device_voice_cmd_setting_guide_withoutbox_text2,
                            DrawableResources.device_tws_yuyan_voice_cmd_guid_pic2,
                            StringResourceIds.device_voice_cmd_setting_guide_withoutbox_text3,
                            DrawableResources.device_tws_yuyan_voice_cmd_guid_pic3
                        )
                    }
                    "bluetooth_tws_lolli" -> {
                        return SettingGuideMaterial(
                            StringResourceIds.device_voice_cmd_setting_switch_tws_tips,
                            StringResourceIds.device_voice_cmd_setting_guide_text1,
                            DrawableResources.device_tws_lolli_assistant_mount_icon,
                            StringResourceIds.device_voice_cmd_setting_guide_text2,
                            DrawableResources.device_tws_lolli_voice_cmd_box_open,
                            StringResourceIds.device_voice_cmd_setting_guide_text3,
                            DrawableResources.device_tws_lolli_voice_cmd_battery_example
                        )
                    }
                    "bluetooth_tws_miku" -> {
                        return SettingGuideMaterial(
                            StringResourceIds.device_voice_cmd_setting_switch_tws_tips,
                            StringResourceIds.device_voice_cmd_setting_guide_withoutbox_text1,
                            DrawableResources.device_tws_miku_voice_cmd_guid_pic1,
                            StringResourceIds.device_voice_cmd_setting_guide_withoutbox_text2,
                            DrawableResources.device_tws_miku_voice_cmd_guid_pic2,
                            StringResourceIds.device_voice_cmd_setting_guide_withoutbox_text3,
                            DrawableResources.device_tws_miku_voice_cmd_guid_pic3
                        )
                    }
                    "bluetooth_dma_bumblebee" -> {
                        // Uses its own text set, and its images are vehicle mount, connection
                        // state and car icons rather than earbud pictures.
                        return SettingGuideMaterial(
                            StringResourceIds.device_voice_cmd_setting_switch_bumblebee_tips,
                            StringResourceIds.device_voice_cmd_setting_guide_bumblebee_text1,
                            DrawableResources.device_assistant_vehicle_mount_icon,
                            StringResourceIds.device_voice_cmd_setting_guide_bumblebee_text2,
                            DrawableResources.device_assistant_bt_conn_state_icon,
                            StringResourceIds.device_voice_cmd_setting_guide_bumblebee_text3,
                            DrawableResources.device_assistant_car_icon
                        )
                    }
                    "bluetooth_xiaodu_dma_speaker" -> {
                        // Two steps only: settingGuideImage1, settingGuideText3 and
                        // settingGuideImage3 are null. For example,
                        // valueOf("bluetooth_xiaodu_dma_speaker") gives a null first image but a
                        // battery example as the second image, so layout code must skip null slots
                        // one by one rather than whole steps.
                        return SettingGuideMaterial(
                            StringResourceIds.device_voice_cmd_setting_switch_xiaoduspeaker_tips,
                            StringResourceIds.device_voice_cmd_setting_guide_xiaoduspeaker_text1,
                            null,
                            StringResourceIds.device_voice_cmd_setting_guide_xiaoduspeaker_text2,
                            DrawableResources.device_sound_box_voice_cmd_battery_example,
                            null,
                            null
                        )
                    }
                    else -> {
                        // Identical to the "bluetooth_tws" branch, so unlisted types get the
                        // standard boxed-earbud guide.
                        return SettingGuideMaterial(
                            StringResourceIds.device_voice_cmd_setting_switch_tws_tips,
                            StringResourceIds.device_voice_cmd_setting_guide_text1,
                            DrawableResources.device_tws_assistant_mount_icon,
                            StringResourceIds.device_voice_cmd_setting_guide_text2,
                            DrawableResources.device_tws_voice_cmd_box_open,
                            StringResourceIds.device_voice_cmd_setting_guide_text3,
                            DrawableResources.device_tws_voice_cmd_battery_example
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike the other two holders, all three fields are non-null Int, so every branch, the
     * fallback included, must supply a real ID.
     */
    class HomeGuidMaterial(
        val headImageRes: Int,
        val titleRes: Int,
        val summaryRes: Int
    ) : Serializable {
        companion object {
            @JvmStatic
            fun valueOf(deviceType: String?): HomeGuidMaterial {
                // Titles and descriptions come in two shared pairs. The tws pair serves
                // "bluetooth_tws_2", "bluetooth_tws", "bluetooth_tws_lolli" and the fallback; the
                // c_tws pair serves "bluetooth_tws_c", "bluetooth_tws_yuyan" and
                // "bluetooth_tws_miku". Within each group only headImageRes differs.
                when (deviceType) {
                    "bluetooth_tws_2" -> {
                        return HomeGuidMaterial(
                            DrawableResources.device_tws_pro_assistant_tips_icon,
                            StringResourceIds.device_assistant_tws_first_guid_dialog_title,
                            StringResourceIds.device_assistant_tws_first_guid_dialog_desc
                        )
                    }
                    "bluetooth_tws_c" -> {
                        return HomeGuidMaterial(
                            DrawableResources.device_c_tws_assistant_tips_icon,
                            StringResourceIds.device_assistant_c_tws_first_guid_dialog_title,
                            StringResourceIds.device_assistant_c_tws_first_guid_dialog_desc
                        )
                    }
                    "bluetooth_tws" -> {
                        return HomeGuidMaterial(
                            DrawableResources.device_tws_assistant_tips_icon,
                            StringResourceIds.device_assistant_tws_first_guid_dialog_title,
                            StringResourceIds.device_assistant_tws_first_guid_dialog_desc
                        )
                    }
                    "bluetooth_tws_yuyan" -> {
                        // Uses a dialog background drawable as the head image where most TWS types
                        // use a tips icon; "bluetooth_tws_miku" does the same.
                        return HomeGuidMaterial(
                            DrawableResources.device_tws_yuyan_voice_cmd_home_dialog_bg,
                            StringResourceIds.device_assistant_c_tws_first_guid_dialog_title,
                            StringResourceIds.device_assistant_c_tws_first_guid_dialog_desc
                        )
                    }
                    "bluetooth_tws_lolli" -> {
                        return HomeGuidMaterial(
                            DrawableResources.device_lolli_tws_assistant_tips_icon,
                            StringResourceIds.device_assistant_tws_first_guid_dialog_title,
                            StringResourceIds.device_assistant_tws_first_guid_dialog_desc
                        )
                    }
                    "bluetooth_tws_miku" -> {
                        return HomeGuidMaterial(
                            DrawableResources.device_tws_miku_voice_cmd_home_dialog_bg,
                            StringResourceIds.device_assistant_c_tws_first_guid_dialog_title,
                            StringResourceIds.device_assistant_c_tws_first_guid_dialog_desc
                        )
                    }
                    "bluetooth_dma_bumblebee" -> {
                        // Uses the generic first-guide title and description rather than a
                        // TWS-specific pair.
                        return HomeGuidMaterial(
                            DrawableResources.device_assistant_new_fun_guid_popup_head,
                            StringResourceIds.device_assistant_first_guid_dialog_title,
                            StringResourceIds.device_assistant_first_guid_dialog_desc
                        )
                    }
                    "bluetooth_xiaodu_dma_speaker" -> {
                        // The only branch with sound-box title and description strings.
                        return HomeGuidMaterial(
                            DrawableResources.device_assistant_new_fun_guid_popup_head_sound_box,
                            StringResourceIds.device_cmd_guid_sound_box_title,
                            StringResourceIds.device_cmd_guid_sound_box_desc
                        )
                    }
                    else -> {
                        // Matches the "bluetooth_tws" branch, in keeping with the other two
                        // factories' fallbacks.
                        return HomeGuidMaterial(
                            DrawableResources.device_tws_assistant_tips_icon,
                            StringResourceIds.device_assistant_tws_first_guid_dialog_title,
                            StringResourceIds.device_assistant_tws_first_guid_dialog_desc
                        )
                    }
                }
            }
        }
    }

}
