/*
 * Defines string constants for messages on the DLP channel, one nested class per namespace. Each
 * group holds a NAMESPACE string, and each inner class holds the NAME of one message in it, so a
 * message is identified by the pair rather than by NAME alone. Extending the library's
 * DlpConstants lets callers reach inherited and app-specific groups through one class. All values
 * are compile-time constants, so Java inlines them into calling code and a changed value only
 * takes effect in classes that are recompiled.
 */
package com.baidu.duer.superapp.dlp.constants;

import com.baidu.dueros.libdlp.DlpConstants;

public class DlpAppConstants extends DlpConstants {
    /**
     * Status and GetStatus recur as names in other groups, so matching a message must check the
     * namespace as well as the name.
     */
    public static final class DisplayController {

        public static final String NAMESPACE = "dlp.display_controller";


        public static final class Status {

            public static final String NAME = "Status";

        }

        public static final class SetBrightness {

            public static final String NAME = "SetBrightness";

        }

        public static final class GetStatus {

            public static final String NAME = "GetStatus";

        }

    }



    /**
     * SetAlarmVolume also exists under SystemInformation with the same string, so the two are told
     * apart only by namespace.
     */
    public static final class Alerts {

        public static final String NAMESPACE = "dlp.alerts";


        public static final class SetAlertSuccess {

            public static final String NAME = "SetAlertSuccess";

        }

        public static final class DeleteAlertSuccess {

            public static final String NAME = "DeleteAlertSuccess";

        }

        public static final class GetAlarmVolume {

            public static final String NAME = "GetAlarmVolume";

        }


        public static final class SetAlarmVolume {

            public static final String NAME = "SetAlarmVolume";

        }


        public static final class AlarmVolume {

            public static final String NAME = "AlarmVolume";

        }

    }



    /**
     * As in Alerts and ScreenSaver, GetX, SetX and X share one stem here, with X being
     * CaptureMode.
     */
    public static final class SmartCapture {

        public static final String NAMESPACE = "dlp.smart_capture";



        public static final class GetCaptureMode {

            public static final String NAME = "GetCaptureMode";

        }


        public static final class SetCaptureMode {

            public static final String NAME = "SetCaptureMode";

        }


        public static final class CaptureMode {

            public static final String NAME = "CaptureMode";

        }



        public static final class GetCaptureAvailableSpace {

            public static final String NAME = "GetCaptureAvailableSpace";

        }

    }

    /**
     * Both names are shared with DisplayController, so only the namespace separates them.
     */
    public static final class SystemUpdate {

        public static final String NAMESPACE = "dlp.system_update";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class Status {
            public static final String NAME = "Status";
        }

    }

    /**
     * Its SetAlarmVolume string equals the one in Alerts.
     */
    public static final class SystemInformation {

        public static final String NAMESPACE = "dlp.system_information";

        public static final class GetStatus {
            public static final String NAME = "GetStatus";
        }

        public static final class SetHourlyChimeVolume {
            public static final String NAME = "SetHourlyChimeVolume";
        }

        public static final class SetAlarmVolume {
            public static final String NAME = "SetAlarmVolume";
        }

    }

    /**
     * Holds a single Status name, yet another group reusing that string.
     */
    public static final class Wake {

        public static final String NAMESPACE = "dlp.wake";

        public static final class Status {

            public static final String NAME = "Status";

        }

    }

    public static final class ScreenSaver {

        public static final String NAMESPACE = "dlp.screen_saver";

        public static final class GetScreenSaverMode {

            public static final String NAME = "GetScreenSaverMode";

        }

        public static final class SetScreenSaverMode {

            public static final String NAME = "SetScreenSaverMode";

        }

        public static final class ScreenSaverMode {

            public static final String NAME = "ScreenSaverMode";

        }

    }

    /**
     * Its only name matches the UploadBindInfoPayload class in the devicecontrol message package.
     */
    public static final class DeviceControl {

        public static final String NAMESPACE = "dlp.device_control";

        public static final class UploadBindInfo {

            public static final String NAME = "UploadBindInfo";

        }

    }

    public static final class Circle {

        public static final String NAMESPACE = "dlp.circle";

        public static final class RemovedCircle {

            public static final String NAME = "RemovedCircle";

        }

        public static final class BindCircle {

            public static final String NAME = "BindCircle";

        }

        public static final class ChangeCircleList {

            public static final String NAME = "ChangeCircleList";

        }

        public static final class ApplyCircleMember {

            public static final String NAME = "ApplyCircleMember";

        }


    }

    /**
     * Unlike every other group, these names are lower case; Java string comparison is case
     * sensitive, so they must be sent and matched exactly as written.
     */
    public static final class RemoteControl {

        public static final String NAMESPACE = "dlp.remote_control";

        public static final class Camera {

            public static final String NAME = "camera";

        }

        public static final class Remote {

            public static final String NAME = "remote";

        }
        public static final class Volume {

            public static final String NAME = "volume";

        }

    }

    /**
     * The namespace has an extra extensions segment, so it cannot be built by prefixing dlp. to a
     * snake-cased class name.
     */
    public static final class VoicePrint {

        public static final String NAMESPACE = "dlp.extensions.voice_print";

        public static final class StartVoiceRecording {

            public static final String NAME = "StartVoiceRecording";

        }

        public static final class UpdateTrainingState {

            public static final String NAME = "UpdateTrainingState";

        }

        public static final class TrainingInterrupted {

            public static final String NAME = "TrainingInterrupted";

        }

        public static final class StartTraining {

            public static final String NAME = "StartTraining";

        }


    }

    /**
     * GetStatusAck pairs with GetStatus, while LocalElectionModeAck drops the Set prefix of
     * SetLocalElectionMode.
     */
    public static final class DCI {

        public static final String NAMESPACE = "dlp.dci";

        public static final class GetStatusAck {

            public static final String NAME = "GetStatusAck";

        }

        public static final class SetLocalElectionMode {

            public static final String NAME = "SetLocalElectionMode";

        }

        public static final class LocalElectionModeAck {

            public static final String NAME = "LocalElectionModeAck";

        }

        public static final class GetStatus {

            public static final String NAME = "GetStatus";

        }

    }

    /**
     * The three names ending in Ack mirror GetStates, UpdateStates and ExtendTimeLimitOnce.
     */
    public static final class States {

        public static final String NAMESPACE = "dlp.states";

        public static final class GetStates {

            public static final String NAME = "GetStates";

        }

        public static final class UpdateStatesAck {

            public static final String NAME = "UpdateStatesAck";

        }

        public static final class UpdateStates {

            public static final String NAME = "UpdateStates";

        }

        public static final class ExtendTimeLimitOnceAck {

            public static final String NAME = "ExtendTimeLimitOnceAck";

        }

        public static final class GetStatesAck {

            public static final String NAME = "GetStatesAck";

        }

        public static final class ExtendTimeLimitOnce {

            public static final String NAME = "ExtendTimeLimitOnce";

        }

    }

    /**
     * The class is called Message, but its namespace string is dlp.app_push_message, so code
     * should use the constant rather than the class name.
     */
    public static final class Message {

        public static final String NAMESPACE = "dlp.app_push_message";

        public static final class Pull {

            public static final String NAME = "Pull";

        }

    }

    public static final class Screen {

        public static final String NAMESPACE = "dlp.screen";

        public static final class RenderAlbumList {

            public static final String NAME = "RenderAlbumList";

        }

        public static final class RenderPlayerInfo {

            public static final String NAME = "RenderPlayerInfo";

        }

        public static final class LinkClicked {

            public static final String NAME = "LinkClicked";

        }

    }

    /**
     * The namespace string dlp.crabsdk shares no words with the class name, so look it up through
     * the constant.
     */
    public static final class UploadLog {

        public static final String NAMESPACE = "dlp.crabsdk";

        public static final class UploadDebugLog {

            public static final String NAME = "UploadDebugLog";

        }

        public static final class UploadDebugLogAck {

            public static final String NAME = "UploadDebugLogAck";

        }

    }


    /**
     * Four request names, each with an Ack counterpart: GetStatus, SetChildFriendlyMode,
     * SetDeviceName and GetSettings.
     */
    public static final class Settings {

        public static final String NAMESPACE = "dlp.settings";

        public static final class GetStatus {

            public static final String NAME = "GetStatus";

        }

        public static final class SetChildFriendlyModeAck {

            public static final String NAME = "SetChildFriendlyModeAck";

        }

        public static final class SetChildFriendlyMode {

            public static final String NAME = "SetChildFriendlyMode";

        }

        public static final class GetStatusAck {

            public static final String NAME = "GetStatusAck";

        }

        public static final class SetDeviceName {

            public static final String NAME = "SetDeviceName";

        }

        public static final class SetDeviceNameAck {

            public static final String NAME = "SetDeviceNameAck";

        }

        public static final class GetSettings {

            public static final String NAME = "GetSettings";

        }

        public static final class GetSettingsAck {

            public static final String NAME = "GetSettingsAck";

        }

    }

    /**
     * Holds a single ForwardEvent name.
     */
    public static final class Dcs {

        public static final String NAMESPACE = "dlp.dcs";

        public static final class ForwardEvent {

            public static final String NAME = "ForwardEvent";

        }

    }

    /**
     * The namespace string omits the mirror part of the class name.
     */
    public static final class MirrorFitnessControl {

        public static final String NAMESPACE = "dlp.fitness_control";

        public static final class ButtonClicked {

            public static final String NAME = "ButtonClicked";

        }

    }

    /**
     * Holds a single login message name.
     */
    public static final class Music {

        public static final String NAMESPACE = "dlp.music";

        public static final class NeteaseLogin {

            public static final String NAME = "NeteaseLogin";

        }

    }
}
