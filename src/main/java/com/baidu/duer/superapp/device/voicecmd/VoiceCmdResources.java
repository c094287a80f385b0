/*
 * Maps a device type string to string resource ids for the voice-command screens. getVoiceCmdDesc
 * picks a description text or returns null, and getFirstGuideTitle picks the title of the first
 * guide dialog. Both are stateless static lookups, so they can be called in any order.
 */
package com.baidu.duer.superapp.device.voicecmd;

import com.baidu.duer.superapp.device.StringResourceIds;

import org.jetbrains.annotations.Nullable;

public final class VoiceCmdResources {
    @Nullable
    public static final Integer getVoiceCmdDesc(@Nullable String type) {
        // A null type gives null, the same result as an unknown type, so callers must handle a
        // missing description.
        if (type == null) return null;

        Integer desc = null;
        // Switches on the string's hash and then confirms with equals in each case, so a different
        // string with a colliding hash falls back to null instead of a wrong resource.
        switch (type.hashCode()) {
            case -1611373262:
                if (!type.equals("bluetooth_tws_2")) {
                    return desc;
                }
                // Cases that break instead of returning share the generic description at the end.
                // For example, "bluetooth_tws" reaches device_local_voice_cmd_des, while
                // "bluetooth_tws_c" returns the _c variant directly.
                break;
            case -1611373213:
                if (!type.equals("bluetooth_tws_c")) {
                    return desc;
                }
                return StringResourceIds.device_local_voice_cmd_des_c;
            case -269832897:
                if (!type.equals("bluetooth_tws")) {
                    return desc;
                }
                break;
            case 430481158:
                if (!type.equals("bluetooth_tws_miku")) {
                    return desc;
                }
                return StringResourceIds.device_local_voice_cmd_des_c;
            case 459270022:
                if (!type.equals("bluetooth_tws_lolli")) {
                    return desc;
                }
                break;
            case 471466698:
                if (!type.equals("bluetooth_tws_yuyan")) {
                    return desc;
                }
                return StringResourceIds.device_local_voice_cmd_des_c;
            // The bumblebee type, like any unlisted type, gets null.
            case 772369897:
                type.equals("bluetooth_dma_bumblebee");
                return desc;
            case 1583109850:
                if (!type.equals("bluetooth_xiaodu_dma_speaker")) {
                    return desc;
                }
                return StringResourceIds.device_soundbox_btn_desc;
            default:
                return desc;
        }
        return StringResourceIds.device_local_voice_cmd_des;
    }

    /**
     * Unlike getVoiceCmdDesc, this cannot return null. A null or unlisted type gets the generic
     * device_assistant_first_guid_dialog_title, as does "bluetooth_dma_bumblebee".
     */
    public static final int getFirstGuideTitle(@Nullable String type) {
        int title;
        if (type != null) {
            switch (type) {
                case "bluetooth_tws_2":
                    return StringResourceIds.device_assistant_tws_first_guid_dialog_title;
                case "bluetooth_tws_c":
                    return StringResourceIds.device_assistant_c_tws_first_guid_dialog_title;
                case "bluetooth_tws":
                    return StringResourceIds.device_assistant_tws_first_guid_dialog_title;
                case "bluetooth_tws_miku":
                    return StringResourceIds.device_assistant_c_tws_first_guid_dialog_title;
                case "bluetooth_tws_lolli":
                    return StringResourceIds.device_assistant_tws_first_guid_dialog_title;
                case "bluetooth_tws_yuyan":
                    return StringResourceIds.device_assistant_c_tws_first_guid_dialog_title;
                case "bluetooth_dma_bumblebee":
                    return StringResourceIds.device_assistant_first_guid_dialog_title;
                case "bluetooth_xiaodu_dma_speaker":
                    // The speaker type reuses its button-command string as the title instead of a
                    // guide-dialog title resource.
                    return StringResourceIds.device_soundbox_btn_cmd;
                default:
                    title = StringResourceIds.device_assistant_first_guid_dialog_title;
                    break;
            }
        } else {
            title = StringResourceIds.device_assistant_first_guid_dialog_title;
        }
        return title;
    }
}
