/*
 * Builds the byte frames for DMA control messages. Each public method assembles nested Dma
 * protobuf messages (a payload such as Dialog, SpeechSettings, State or Response) into a
 * ControlEnvelope tagged with one Dma.Command and the caller's request id. It then passes the
 * envelope to the one TransportHelper, which produces the returned bytes. Commands carry a
 * command-specific payload, and acknowledgements carry a Response holding an ErrorCode. Several
 * commands also carry sign2/rand2 strings. Apart from that helper the class keeps no state, so its
 * methods can be called in any order, and pairing a command with its ack through the request id is
 * left to the caller.
 */
package com.baidu.duer.dma.protocol.dma;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;
import com.baidu.duer.dma.utils.Logger;

import java.util.Arrays;

/**
 * DMA协议
 */
public class DmaProtocol {
    /**
     * Log tag for the dialog-id debug lines written by the speech-providing methods.
     */
    private static final String TAG = "DmaProtocol";
    /**
     * The one helper shared by every builder in this class. It is created in the constructor and
     * never reassigned, and it turns a finished ControlEnvelope, or a raw OTA payload in
     * silentOtaPacket, into the byte array each method returns.
     */
    private TransportHelper mTransportHelper;

    /**
     * Creating the helper here is the only setup, so every builder can be used right after
     * construction.
     */
    public DmaProtocol() {
        mTransportHelper = new TransportHelper();
    }

    /**
     * asr透传（命令）
     *
     * @param dialogId    对话id
     * @param requestId   请求id（uuid）
     * @param sign
     * @param rand
     * @param audioFormat 音频格式
     * @return
     */
    public byte[] callAsrProvideSpeech(int dialogId, String requestId, String sign, String rand, String audioFormat) {
        // Logs only the dialog id. Request id, sign and rand are left out of the log line.
        Logger.d(TAG, "callAsrProvideSpeech---current dialog id::" + dialogId);
        // Dma.AudioFormat.valueOf(String) is the enum's name lookup, so audioFormat must spell a
        // constant exactly, for example "OPUS_16KHZ_16KBPS_CBR_0_20MS". Any other text throws
        // IllegalArgumentException and a null throws NullPointerException, both before any message
        // is built.
        Dma.SpeechSettings speechSettings = Dma.SpeechSettings.newBuilder()
                .setAudioFormat(Dma.AudioFormat.valueOf(audioFormat))
                .build();
        // The Dialog carries only the numeric id. callingAsrStopSpeech builds the same Dialog
        // shape from its own dialogId argument, so the caller supplies the same value to both
        // calls to refer to one dialog.
        Dma.Dialog dialog = Dma.Dialog.newBuilder().setId(dialogId).build();
        // The speech settings travel inside the command payload, not at envelope level.
        Dma.CallingAsrProvideSpeech callingAsrProvideSpeech = Dma.CallingAsrProvideSpeech.newBuilder()
                .setDialog(dialog)
                .setSettings(speechSettings)
                .build();
        // sign and rand go into the envelope's sign2/rand2 fields as given. Unlike the private
        // getState, no null-to-empty substitution is done here, so a null reaches the protobuf
        // string setter, which rejects it with NullPointerException.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.CALLINGASR_PROVIDE_SPEECH)
                .setCallingAsrProvideSpeech(callingAsrProvideSpeech)
                .setRequestId(requestId)
                .setSign2(sign)
                .setRand2(rand)
                .build();
        // Only this last step depends on the helper. Every message above is built as an immutable
        // protobuf value first.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * asr停止透传
     *
     * @param dialogId  会话id
     * @param requestId 请求id（uuid）
     * @return
     */
    public byte[] callingAsrStopSpeech(int dialogId, String requestId) {
        // The stop message has no settings: just the dialog id, a command tag and the request id.
        Dma.Dialog dialog = Dma.Dialog.newBuilder().setId(dialogId).build();
        // Unlike the provide call, no sign or rand is attached to this envelope.
        Dma.CallingAsrStopSpeech callingAsrStopSpeech = Dma.CallingAsrStopSpeech.newBuilder()
                .setDialog(dialog)
                .build();
        // The command enum value picks which payload field the receiver is expected to read, so
        // the tag and the setter used must stay matched.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.CALLINGASR_STOP_SPEECH)
                .setCallingAsrStopSpeech(callingAsrStopSpeech)
                .setRequestId(requestId)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 双方提供语音（命令）
     *
     * @param dialogId    对话id
     * @param requestId   请求id
     * @param sign
     * @param rand
     * @param audioFormat 音频格式
     * @return
     */
    public byte[] dualProvideSpeech(int dialogId, String requestId, String sign, String rand, String audioFormat) {
        // Same layout as callAsrProvideSpeech; only the payload type and command tag differ.
        Logger.d(TAG, "dualProvideSpeech---current dialog id::" + dialogId);
        // The string-to-enum lookup has the same exact-name rule as in callAsrProvideSpeech.
        Dma.SpeechSettings speechSettings = Dma.SpeechSettings.newBuilder()
                .setAudioFormat(Dma.AudioFormat.valueOf(audioFormat))
                .build();
        // The dialog id is written unchanged; negative or zero values are not checked here.
        Dma.Dialog dialog = Dma.Dialog.newBuilder().setId(dialogId).build();
        // The dialog and settings are set on a DualProvideSpeech payload, which the envelope
        // carries in its dualProvideSpeech field.
        Dma.DualProvideSpeech duslProvideSpeech = Dma.DualProvideSpeech.newBuilder()
                .setDialog(dialog)
                .setSettings(speechSettings)
                .build();
        // Signed like the other provide commands, with sign and rand copied without null handling.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.DUALPROVIDE_SPEECH)
                .setDualProvideSpeech(duslProvideSpeech)
                .setRequestId(requestId)
                .setSign2(sign)
                .setRand2(rand)
                .build();
        // Returns the framed bytes from the shared helper.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 结束语音（命令）--长按手动结束
     *
     * @param dialogId  对话id
     * @param requestId 请求id（uuid）
     * @return
     */

    public byte[] endPointSpeech(int dialogId, String requestId) {
        // Ends speech for one dialog. The only input besides the request id is the dialog id.
        Dma.Dialog dialog = Dma.Dialog.newBuilder().setId(dialogId).build();
        // An EndPointSpeech payload holding only the dialog.
        Dma.EndPointSpeech endPointSpeech = Dma.EndPointSpeech.newBuilder()
                .setDialog(dialog)
                .build();

        // This envelope has no sign/rand fields set.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.END_POINT_SPEECH)
                .setEndPointSpeech(endPointSpeech)
                .setRequestId(requestId)
                .build();
        // Framed through the same helper as every other control message.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 发送结束语音应答（应答）
     *
     * @param requestId 请求id（uuid）
     * @param errorCode 错误码
     * @return
     */
    public byte[] endPointSpeechAck(String requestId, Dma.ErrorCode errorCode) {
        // Acks carry no payload of their own, only a Response whose ErrorCode reports the outcome.
        Dma.Response response = Dma.Response.newBuilder()
                .setErrorCode(errorCode)
                .build();

        // The requestId passed in is copied as-is. The caller passes the id of the command being
        // answered.
        Dma.ControlEnvelope envelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.END_POINT_SPEECH_ACK)
                .setRequestId(requestId)
                .setResponse(response)
                .build();

        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(envelope);
    }

    /**
     * at透传(命令)
     *
     * @param requestId 请求id(uuid)
     * @param text      透传内容
     * @param sign
     * @param rand
     * @return
     */
    public byte[] forwardAtCommand(String requestId, String text, String sign, String rand) {
        // Fails fast with java.lang.Error rather than an Exception, so ordinary catch (Exception)
        // blocks will not catch it. The protobuf setter below would otherwise reject null with
        // NullPointerException.
        if (text == null) {
            throw new Error("ATCommand value can not be null in forwardAtCommand Method!");
        }
        // The text is placed verbatim in the command field of the payload. An empty string passes
        // the check and is sent.
        Dma.ForwardATCommand ftc = Dma.ForwardATCommand.newBuilder()
                .setCommand(text)
                .build();

        // Signed command. sign and rand have no null guard, unlike text above.
        Dma.ControlEnvelope envelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.FORWARD_AT_COMMAND)
                .setForwardATCommand(ftc)
                .setRequestId(requestId)
                .setSign2(sign)
                .setRand2(rand)
                .build();
        // Returns the framed AT command.
        return mTransportHelper.buildControlCommandEnvelope(envelop);
    }

    /**
     * at透传(应答)
     *
     * @param requestId 请求id(uuid)
     * @param errorCode 错误码
     * @return
     */
    public byte[] forwardAtCommandAck(String requestId, Dma.ErrorCode errorCode) {
        // Only the error code is carried. The ack carries no payload of its own.
        Dma.Response response = Dma.Response.newBuilder()
                .setErrorCode(errorCode)
                .build();
        // Same shape as the other acks: command tag, response, request id.
        Dma.ControlEnvelope envelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.FORWARD_AT_COMMAND_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(envelop);
    }

    /**
     * 文本透传（命令）
     *
     * @param requestId   请求id（uuid）
     * @param testCommand 透传文本内容
     * @return
     */
    public byte[] forwardTestCommand(String requestId, String testCommand) {
        // testCommand is not null-checked here, so a null fails inside the protobuf setter, unlike
        // forwardAtCommand which checks first.
        Dma.ForwardTestCommand ftc = Dma.ForwardTestCommand.newBuilder()
                .setCommand(testCommand)
                .build();
        // No signature fields are set for this test command.
        Dma.ControlEnvelope envelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.FORWARD_TEST_COMMAND)
                .setForwardTestCommand(ftc)
                .setRequestId(requestId)
                .build();
        // Returns the framed test command.
        return mTransportHelper.buildControlCommandEnvelope(envelop);
    }

    /**
     * 获取设备配置信息（命令）
     *
     * @param requestId 请求id(uuid)
     * @return
     */
    public byte[] getDeviceConfiguration(String requestId) {
        // An empty request payload. Its presence together with the command tag is the whole
        // request.
        Dma.GetDeviceConfiguration getDeviceConfiguration = Dma.GetDeviceConfiguration.newBuilder().build();
        // Only command, payload and request id are set.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.GET_DEVICE_CONFIGURATION)
                .setGetDeviceConfiguration(getDeviceConfiguration)
                .setRequestId(requestId)
                .build();
        // Returns the framed request.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 获取设备配置信息（应答）
     *
     * @param requestId                  请求id(uuid)
     * @param deviceConfigureNeedsUpdate 设备是否需要对icon和地理位置进行配置
     * @param needsSetup                 设备是否配网
     * @param errorCode                  错误码
     * @return
     */
    public byte[] getDeviceConfigurationAck(String requestId, boolean deviceConfigureNeedsUpdate, boolean needsSetup, Dma.ErrorCode errorCode) {

        // deviceConfigureNeedsUpdate is written to the needsAssistantOverride field, so the
        // parameter name and the wire field differ. The same mapping is used in
        // notifyDeviceConfigration.
        Dma.DeviceConfiguration deviceConfiguration = Dma.DeviceConfiguration.newBuilder()
                .setNeedsAssistantOverride(deviceConfigureNeedsUpdate)
                .setNeedsSetup(needsSetup)
                .build();

        // The configuration and error code share one Response. A caller reporting failure still
        // supplies both flags.
        Dma.Response response = Dma.Response.newBuilder()
                .setDeviceConfiguration(deviceConfiguration)
                .setErrorCode(errorCode)
                .build();

        // The ack echoes the request id so the requester can match it to its
        // GET_DEVICE_CONFIGURATION.
        Dma.ControlEnvelope getDeviceInfoAck = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.GET_DEVICE_CONFIGURATION_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();

        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(getDeviceInfoAck);
    }

    /**
     * 获取设备信息 （应答）
     *
     * @param requestId              requestId
     * @param deviceName
     * @param deviceType             Type of DUER_ASSISTANT devices.
     * @param deviceId               Device ID derived from software.
     * @param bluetoothAddress       Bluetooth mac address of the device.
     * @param audioFormats           List of supported audio formats.
     * @param transports             用于传输DMA的buetooth方式（BLE、SPP）
     * @param manufacturerName       型号制造商（example：BAIDU）
     * @param modelName              设备详细型号（example：ShanShan）
     * @param version                设应用软件版本号
     * @param initiatorType          发起者类型
     * @param productId              设备productID
     * @param fmSupported            是否支持FM
     * @param setFmDisabled          是否禁用心跳
     * @param advancedSecurityEnable 是否开启设备加密
     * @param errorCode              错误码
     * @return
     */
    public byte[] getDeviceInfomationAck(String requestId,
                                         String deviceName,
                                         String deviceType,
                                         String deviceId,
                                         String bluetoothAddress,
                                         Dma.AudioFormat[] audioFormats,
                                         Dma.Transport[] transports,
                                         String manufacturerName,
                                         String modelName,
                                         String version,
                                         Dma.InitiatorType initiatorType,
                                         String productId,
                                         boolean fmSupported,
                                         boolean setFmDisabled,
                                         boolean advancedSecurityEnable,
                                         Dma.ErrorCode errorCode) {

        // transports is the only argument checked up front, and it throws java.lang.Error.
        // audioFormats gets no check, so a null array throws NullPointerException from
        // Arrays.asList, and null elements in either array are rejected when the protobuf builder
        // copies the list.
        if (transports == null) {
            throw new Error("transports can not be null !");
        }

        // A null deviceType defaults to the string "3P". Every other String argument goes to a
        // protobuf setter unchanged, so each must be non-null.
        Dma.DeviceInformation deviceInformation = Dma.DeviceInformation.newBuilder()
                .setDeviceType(deviceType == null ? "3P" : deviceType)
                .setName(deviceName)
                .setSerialNumber(deviceId)
                .setClassicBluetoothMac(bluetoothAddress)
                .addAllSupportedAudioFormats(Arrays.asList(audioFormats))
                .addAllSupportedTransports(Arrays.asList(transports))
                .setInitiatorType(initiatorType)
                .setFirmwareVersion(version)
                .setModel(modelName)
                .setManufacturer(manufacturerName)
                .setProductId(productId)
                .setSupportFm(fmSupported)
                .setDisableHeartBeat(setFmDisabled)
                .setEnableAdvancedSecurity(advancedSecurityEnable)
                .build();

        // The device information and error code go out together in one Response.
        Dma.Response response = Dma.Response.newBuilder()
                .setDeviceInformation(deviceInformation)
                .setErrorCode(errorCode)
                .build();

        // The reply uses GET_DEVICE_INFORMATION_ACK and echoes the request id.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.GET_DEVICE_INFORMATION_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();

        // Returns the framed reply.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 获取设备信息 （命令）
     *
     * @param requestId requestId
     * @return
     */
    public byte[] getDeviceInformation(String requestId) {
        // An empty payload, like getDeviceConfiguration. The command tag says what is asked for.
        Dma.GetDeviceInformation getDeviceInformation = Dma.GetDeviceInformation.newBuilder().build();
        // Unsigned request.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.GET_DEVICE_INFORMATION)
                .setGetDeviceInformation(getDeviceInformation)
                .setRequestId(requestId)
                .build();
        // Returns the framed request.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 获取日志文件（命令）
     *
     * @param requestId 请求id(uuid)
     * @param time      时间
     * @return
     */
    public byte[] getFirmwareLog(String requestId, long time) {
        // time is copied into getLogTime. Its unit and epoch are not interpreted here.
        Dma.GetLog getLog = Dma.GetLog.newBuilder()
                .setGetLogTime(time)
                .build();
        // Paired with getLogConfirm, which uses a separate command tag and no payload.
        Dma.ControlEnvelope controlEnvel = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.GET_LOG)
                .setGetLog(getLog)
                .setRequestId(requestId)
                .build();
        // Returns the framed request.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvel);
    }

    /**
     * 获取日志文件是否复制完成确认（命令）
     *
     * @param requestId 请求id(uuid)
     * @return
     */
    public byte[] getLogConfirm(String requestId) {
        // Sends only the command and request id, with no payload message at all.
        Dma.ControlEnvelope controlEnvel = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.GET_LOG_CONFIRM)
                .setRequestId(requestId)
                .build();
        // Returns the framed confirmation.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvel);
    }

    /**
     * 获取状态(命令)
     *
     * @param requestId 请求id(uuid)
     * @param feature   <p>
     *                  -切换音乐：true的时候自动播放
     *                  -当前audio模块状态:DisableAllAudio:true。disabled feature的值会在特定的时候发送设备端
     *                  -BT在线状态:BT IN True 断开时会ACL通知
     *                  -在充电状态:charging:IN  true：充电中，false：放电
     *                  -耳机的佩戴状态:是否佩戴
     *                  -是否播放TTS播放状态:tts_playing out:
     *                  -是否正在触发状态:is_triggering out:
     *                  -多耳机佩戴状态:EARBUDS_STATUS_DUAL：双耳在耳   EARBUDS_STATUS_SINGLE:5：单耳在耳
     *                  -多耳机电池电量:BatteryLevel Range 0-5
     *                  -屏幕亮度:screen brightness：CURRENT_BRIGHTNESS_ID out:
     *                  -音量:CurrentVolume IN
     *                  -耳机的声道信息:channelMode 1:双耳1：左耳 2:右耳 out
     *                  -左耳电量:LeftBuds out Range 0-5
     *                  -右耳电量:RightBuds out Range 0-5
     *                  -左耳左耳上报状态:leftBudsStatus EARBUDS_STATUS_DUAL：双耳在耳   EARBUD_BATTERY_CHARGING:1左耳在耳 out
     *                  -右耳右耳上报状态:rightBudsStatus  EARBUDS_STATUS_DUAL：双耳在耳   EARBUD_BATTERY_CHARGING:1左耳在耳out
     *                  -协议版本:protocolVersion out
     *                  -系统启动状态:system_boot_status
     *                  -</p>
     * @param rand
     * @param sign
     * @return
     */
    public byte[] getState(String requestId, FeatureBooleanType feature, String rand, String sign) {
        // Boolean features are reduced to their protocol number and sent through the shared
        // private builder, so all three public getState overloads produce the same envelope shape,
        // including its null-to-empty handling of rand and sign.
        return getState(requestId, feature.getNumber(), rand, sign);
    }

    /**
     * 获取状态（应答）
     *
     * @param requestId 请求id(uuid)
     * @param feature   <p>
     *                  -切换音乐：true的时候自动播放
     *                  -当前audio模块状态:DisableAllAudio:true。disabled feature的值会在特定的时候发送设备端
     *                  -BT在线状态:BT IN True 断开时会ACL通知
     *                  -在充电状态:charging:IN  true：充电中，false：放电
     *                  -耳机的佩戴状态:是否佩戴
     *                  -是否播放TTS播放状态:tts_playing out:
     *                  -是否正在触发状态:is_triggering out:
     *                  -多耳机佩戴状态:EARBUDS_STATUS_DUAL：双耳在耳   EARBUDS_STATUS_SINGLE:5：单耳在耳
     *                  -多耳机电池电量:BatteryLevel Range 0-5
     *                  -屏幕亮度:screen brightness：CURRENT_BRIGHTNESS_ID out:
     *                  -音量:CurrentVolume IN
     *                  -耳机的声道信息:channelMode 1:双耳1：左耳 2:右耳 out
     *                  -左耳电量:LeftBuds out Range 0-5
     *                  -右耳电量:RightBuds out Range 0-5
     *                  -左耳左耳上报状态:leftBudsStatus EARBUDS_STATUS_DUAL：双耳在耳   EARBUD_BATTERY_CHARGING:1左耳在耳 out
     *                  -右耳右耳上报状态:rightBudsStatus  EARBUDS_STATUS_DUAL：双耳在耳   EARBUD_BATTERY_CHARGING:1左耳在耳out
     *                  -协议版本:protocolVersion out
     *                  -系统启动状态:system_boot_status
     *                  -</p>
     * @param value     BOOL值
     * @param errorCode 错误码
     * @return
     */
    public byte[] getStateAck(String requestId, FeatureBooleanType feature, boolean value, Dma.ErrorCode errorCode) {
        // The feature number tags which state the boolean value belongs to. The same State message
        // type also carries the integer and string forms in other methods.
        Dma.State getState = Dma.State.newBuilder()
                .setBoolean(value)
                .setFeature(feature.getNumber())
                .build();

        // State and error code travel in one Response, so a failing ack still includes a value.
        Dma.Response response = Dma.Response.newBuilder()
                .setState(getState)
                .setErrorCode(errorCode)
                .build();

        // The boolean and integer getStateAck overloads both use the GET_STATE_ACK command and
        // differ only in which State value field is set.
        Dma.ControlEnvelope stateAck = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.GET_STATE_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(stateAck);
    }

    /**
     * 媒体播放控制（命令）
     *
     * @param requestId    请求id(uuid)
     * @param mediaControl <pre>
     *                     VOLUME_CHANGE 发送volumn参数，设备端设置volumn
     *                     PLAY
     *                     PAUSE
     *                     PREV
     *                     NEXT
     *                     </pre>
     * @param volume       音量值
     * @return
     */
    public byte[] issueMediaControl(String requestId, Dma.MediaControl mediaControl, int volume) {
        // volume is always set, even for PLAY, PAUSE, PREV or NEXT. Callers pass some value, for
        // example 0, when the control is not VOLUME_CHANGE.
        Dma.IssueMediaControl issueMediaControl = Dma.IssueMediaControl
                .newBuilder()
                .setControl(mediaControl)
                .setVolume(volume)
                .build();
        // Unsigned command carrying the media payload.
        Dma.ControlEnvelope mediaCon = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.ISSUE_MEDIA_CONTROL)
                .setIssueMediaControl(issueMediaControl)
                .setRequestId(requestId)
                .build();

        // Returns the framed control.
        return mTransportHelper.buildControlCommandEnvelope(mediaCon);
    }

    /**
     * 通知手机是否需要更新配置信息 （命令）
     *
     * @param requestId                  请求id(uuid)
     * @param deviceConfigureNeedsUpdate 设备配置的是否需要更新
     * @param needsSetup                 是否需要更新wif等
     * @return
     */
    public byte[] notifyDeviceConfigration(String requestId, boolean deviceConfigureNeedsUpdate, boolean needsSetup) {
        // Same field mapping as getDeviceConfigurationAck: deviceConfigureNeedsUpdate fills
        // needsAssistantOverride.
        Dma.DeviceConfiguration deviceConfiguration = Dma.DeviceConfiguration.newBuilder()
                .setNeedsAssistantOverride(deviceConfigureNeedsUpdate)
                .setNeedsSetup(needsSetup)
                .build();

        // Although this is a command, the configuration is carried in a Response message. No error
        // code is set.
        Dma.Response response = Dma.Response.newBuilder()
                .setDeviceConfiguration(deviceConfiguration)
                .build();

        // The envelope uses the response field together with the NOTIFY_DEVICE_CONFIGURATION
        // command, not a command-specific payload.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.NOTIFY_DEVICE_CONFIGURATION)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        // Returns the framed notification.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 通知手机是否需要更新配置信息 （应答）
     *
     * @param requestId 请求id(uuid)
     * @param errorCode 错误码
     * @return
     */
    public byte[] notifyDeviceConfigrationAck(String requestId, Dma.ErrorCode errorCode) {
        // The answer to notifyDeviceConfigration carries only an error code.
        Dma.Response response = Dma.Response.newBuilder()
                .setErrorCode(errorCode)
                .build();

        // Returns through the same helper. The request id should be that of the notification.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.NOTIFY_DEVICE_CONFIGURATION_ACK)
                .setRequestId(requestId)
                .setResponse(response)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 通知audio播放状态变化 （命令）
     *
     * @param requestId   请求id(uuid)
     * @param speechState audio播放状态参考SpeechListener
     * @return
     */
    public byte[] notifySpeechState(String requestId, Dma.SpeechState speechState) {
        // The speech state enum goes into a NotifySpeechState payload. A null state is rejected by
        // the protobuf setter.
        Dma.NotifySpeechState notifySpeechState = Dma.NotifySpeechState.newBuilder()
                .setState(speechState)
                .build();
        // Unsigned notification.
        Dma.ControlEnvelope speechStateEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.NOTIFY_SPEECH_STATE)
                .setNotifySpeechState(notifySpeechState)
                .setRequestId(requestId)
                .build();
        // Returns the framed notification.
        return mTransportHelper.buildControlCommandEnvelope(speechStateEnvelope);
    }

    /**
     * 通知audio播放状态变化（应答）
     *
     * @param requestId 请求id(uuid)
     * @param errorCode 错误码
     * @return
     */
    public byte[] notifySpeechStateAck(String requestId, Dma.ErrorCode errorCode) {

        // Error code only.
        Dma.Response response = Dma.Response.newBuilder()
                .setErrorCode(errorCode)
                .build();

        // Command tag NOTIFY_SPEECH_STATE_ACK with the same request id.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.NOTIFY_SPEECH_STATE_ACK)
                .setRequestId(requestId)
                .setResponse(response)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 提供本地语音文件（命令）
     *
     * @param dialogId            对话id（设备端定）
     * @param requestId           请求id(uuid)
     * @param sign
     * @param rand
     * @param audioFormat         音频格式
     * @param localAudioFileId    音频locallId（方式，离线等等）
     * @param recordChannelNumber 通道个数
     * @return
     */
    public byte[] provideLocalAudioFile(int dialogId,
                                        String requestId,
                                        String sign,
                                        String rand,
                                        String audioFormat,
                                        int localAudioFileId,
                                        int recordChannelNumber) {
        // Debug log of the dialog id, as in the other provide methods.
        Logger.d(TAG, "provideLocalAudioFile---current dialog id::" + dialogId);
        // audioFormat is a String here, so it goes through the same exact-name enum lookup and can
        // throw IllegalArgumentException. provideSpeech takes the enum directly.
        Dma.SpeechSettings speechSettings = Dma.SpeechSettings.newBuilder()
                .setAudioFormat(Dma.AudioFormat.valueOf(audioFormat))
                .build();

        // The dialog id is supplied by the caller.
        Dma.Dialog dialog = Dma.Dialog.newBuilder()
                .setId(dialogId)
                .build();

        // The file id and channel count are copied as given; neither is range-checked. Example: id
        // 3 with 2 channels is sent as 3 and 2.
        Dma.LocalAudioFile localAudioFil = Dma.LocalAudioFile.newBuilder()
                .setId(localAudioFileId)
                .setRecordChannelNum(recordChannelNumber)
                .build();

        // The payload groups dialog, file descriptor and settings.
        Dma.ProvideLocalAudioFile provideLocalAudioFile = Dma.ProvideLocalAudioFile.newBuilder()
                .setDialog(dialog)
                .setLocalAudioFile(localAudioFil)
                .setSettings(speechSettings)
                .build();

        // Signed command. sign and rand have no null guard.
        Dma.ControlEnvelope provideLocalAudioFileEnvelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.PROVIDE_LOCAL_AUDIO_FILE)
                .setProvideLocalAudioFile(provideLocalAudioFile)
                .setRequestId(requestId)
                .setSign2(sign)
                .setRand2(rand)
                .build();
        // Returns the framed command.
        return mTransportHelper.buildControlCommandEnvelope(provideLocalAudioFileEnvelop);
    }

    /**
     * 提供audio（命令）
     *
     * @param dialogId          talk对话id
     * @param requestId         请求id(uuid)
     * @param sign
     * @param rand
     * @param audioFormat       音频编码格式
     * @param audioProfileNotCloseVoice 是否是免唤醒音频
     * @return
     */
    public byte[] provideSpeech(int dialogId,
                                String requestId,
                                String sign,
                                String rand,
                                Dma.AudioFormat audioFormat,
                                Dma.AudioScene audioProfileNotCloseVoice) {
        // Logs the dialog id before building.
        Logger.d(TAG, "provideSpeech---current dialog id::" + dialogId);
        // Dialog with the caller's id.
        Dma.Dialog dialog = Dma.Dialog.newBuilder()
                .setId(dialogId)
                .build();

        // Unlike the String-based variants, the format arrives as an enum, so no name lookup can
        // fail. The audio scene is added from the last parameter.
        Dma.SpeechSettings speechSettings = Dma.SpeechSettings.newBuilder()
                .setAudioFormat(audioFormat)
                .setAudioScene(audioProfileNotCloseVoice)
                .build();

        // Dialog and settings go into a ProvideSpeech payload.
        Dma.ProvideSpeech provideSpeech = Dma.ProvideSpeech.newBuilder()
                .setDialog(dialog)
                .setSettings(speechSettings)
                .build();

        // Signed like the other provide commands.
        Dma.ControlEnvelope provieSpeechEnvelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.PROVIDE_SPEECH)
                .setProvideSpeech(provideSpeech)
                .setRequestId(requestId)
                .setSign2(sign)
                .setRand2(rand)
                .build();
        // Returns the framed command.
        return mTransportHelper.buildControlCommandEnvelope(provieSpeechEnvelop);
    }

    /**
     * 提供audio（应答）
     *
     * @param dialogId     talk对话id
     * @param requestId    请求id(uuid)
     * @param audioSource  音频源
     * @param audioFormat  音频编码格式
     * @param audioProfile 是否是免唤醒音频
     * @param errorCode    错误码
     * @return
     */
    public byte[] provideSpeechAck(int dialogId,
                                   String requestId,
                                   Dma.AudioSource audioSource,
                                   Dma.AudioFormat audioFormat,
                                   Dma.AudioProfile audioProfile,
                                   Dma.ErrorCode errorCode) {
        // The reply's settings hold source, format and profile. The command side in provideSpeech
        // sets format and scene instead.
        Dma.SpeechSettings speechSettings = Dma.SpeechSettings.newBuilder()
                .setAudioSource(audioSource)
                .setAudioFormat(audioFormat)
                .setAudioProfile(audioProfile)
                .build();
        // The dialog id is echoed back inside the SpeechProvider.
        Dma.Dialog dialog = Dma.Dialog.newBuilder().setId(dialogId).build();

        // SpeechProvider bundles the settings and dialog for the Response.
        Dma.SpeechProvider speechProvider = Dma.SpeechProvider.newBuilder()
                .setSettings(speechSettings)
                .setDialog(dialog)
                .build();

        // The provider and error code share one Response.
        Dma.Response response = Dma.Response.newBuilder()
                .setSpeechProvider(speechProvider)
                .setErrorCode(errorCode)
                .build();

        // Tagged PROVIDE_SPEECH_ACK.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.PROVIDE_SPEECH_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 设置属性值（命令）
     *
     * @param requestId 请求id(uuid)
     * @param feature   <p>
     *                  -protocol_version
     *                  -使用message时：在tts播放时获取非变动状态(string):in
     *                  -</p>
     * @param rawData   字符串值
     * @return
     */
    public byte[] setState(String requestId, FeatureStringType feature, String rawData) {
        // The string variant of setState stores rawData in the str field. A null rawData is
        // rejected by the protobuf setter.
        Dma.State setState = Dma.State.newBuilder()
                .setFeature(feature.getNumber())
                .setStr(rawData)
                .build();

        // SetState wraps the single State.
        Dma.SetState state = Dma.SetState.newBuilder()
                .setState(setState)
                .build();

        // This overload sets no sign/rand, unlike the boolean setState overload.
        Dma.ControlEnvelope envelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.SET_STATE)
                .setSetState(state)
                .setRequestId(requestId)
                .build();

        // Returns the framed command.
        return mTransportHelper.buildControlCommandEnvelope(envelope);
    }

    /**
     * 设置属性值（应答）
     *
     * @param requestId 请求id(uuid)
     * @param errorCode 错误码
     * @return
     */
    public byte[] setStateAck(String requestId, Dma.ErrorCode errorCode) {

        // Error code only.
        Dma.Response response = Dma.Response.newBuilder()
                .setErrorCode(errorCode)
                .build();

        // Acknowledges a SET_STATE with the same request id.
        Dma.ControlEnvelope envelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.SET_STATE_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(envelop);
    }

    /**
     * 同步状态数据（应答）
     *
     * @param requestId 请求id(uuid)
     * @param errorCode 错误码
     * @return
     */
    public byte[] setSynchronizeStateAck(String requestId, Dma.ErrorCode errorCode) {
        // Error code only.
        Dma.Response response = Dma.Response.newBuilder()
                .setErrorCode(errorCode)
                .build();

        // Answers a SYNCHRONIZE_STATE.
        Dma.ControlEnvelope envelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.SYNCHRONIZE_STATE_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(envelop);
    }

    /**
     * 密钥请求 （命令）
     *
     * @param requestId 请求id(uuid)
     * @return
     */
    public byte[] signPair(String requestId) {
        // The pairing request has no payload and no signature fields.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.PAIR)
                .setRequestId(requestId)
                .build();
        // Returns the framed request.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 密钥请求 （应答）
     *
     * @param requestId  请求id(uuid)
     * @param goldencode DEM的rand值
     * @param sign       DEM的sign值
     * @param signMethod 加密方式
     * @return
     */
    public byte[] signPairAck(String requestId, String goldencode, String sign, Dma.SignMethod signMethod) {
        // goldencode fills the rand field of PairInformation, next to sign and the sign method.
        // Each is copied unchanged.
        Dma.PairInformation pairInformation = Dma.PairInformation.newBuilder()
                .setRand(goldencode)
                .setSign(sign)
                .setSignMethod(signMethod)
                .build();

        // No error code is set on this Response, unlike the other acks.
        Dma.Response response = Dma.Response.newBuilder()
                .setPairInformation(pairInformation)
                .build();

        // Tagged PAIR_ACK with the caller's request id.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.PAIR_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 封装静默升级ota数据包
     *
     * @param otapdu
     * @return
     */
    public byte[] silentOtaPacket(byte[] otapdu) {
        // The OTA payload skips ControlEnvelope entirely and goes straight to the helper's
        // separate OTA framing.
        return mTransportHelper.buildSilentOtaEnvelope(otapdu);
    }

    /**
     * app端开始提供语音文件（命令）
     *
     * @param dialogId  对话ID
     * @param requestId 请求id(uuid)
     * @return
     */
    public byte[] startSpeech(int dialogId, String requestId) {
        // Settings are fixed here rather than passed in: STREAM source, the 16 kHz Opus format and
        // the FAR_FIELD profile.
        Dma.SpeechSettings speechSettings = Dma.SpeechSettings.newBuilder()
                .setAudioSource(Dma.AudioSource.STREAM)
                .setAudioFormat(Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS)
                .setAudioProfile(Dma.AudioProfile.FAR_FIELD)
                .build();
        // Logged after the settings are built. The order has no effect on the output.
        Logger.d(TAG, "startSpeech---current dialog id::" + dialogId);
        // The dialog id is taken from the caller.
        Dma.Dialog dialog = Dma.Dialog.newBuilder().setId(dialogId).build();

        // The initiator type is always WAKEWORD for this command.
        Dma.SpeechInitiator speechInitiator = Dma.SpeechInitiator.newBuilder()
                .setType(Dma.SpeechInitiator.Type.WAKEWORD).build();

        // Payload combining the fixed settings, the initiator and the dialog.
        Dma.StartSpeech startSpeech = Dma.StartSpeech.newBuilder()
                .setSettings(speechSettings)
                .setInitiator(speechInitiator)
                .setDialog(dialog)
                .build();

        // Unsigned command.
        Dma.ControlEnvelope controlEnvelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.START_SPEECH)
                .setStartSpeech(startSpeech)
                .setRequestId(requestId)
                .build();
        // Returns the framed command.
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * app端开始提供语音文件（应答）
     *
     * @param requestId 请求id(uuid)
     * @param errorCode 错误码
     * @return
     */
    public byte[] startSpeechAck(String requestId, Dma.ErrorCode errorCode) {
        // Error code only.
        Dma.Response response = Dma.Response.newBuilder()
                .setErrorCode(errorCode)
                .build();
        // Tagged START_SPEECH_ACK.
        Dma.ControlEnvelope startSpeechEnvelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.START_SPEECH_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(startSpeechEnvelop);
    }

    /**
     * 结束语音(命令)
     *
     * @param dialogId  对话ID
     * @param requestId 请求id（uuid）
     * @return
     */
    public byte[] stopSpeech(int dialogId, String requestId) {
        // Only the dialog id identifies which speech to stop.
        Dma.Dialog dialog = Dma.Dialog.newBuilder().setId(dialogId).build();
        // StopSpeech carries just the dialog.
        Dma.StopSpeech stopSpeech = Dma.StopSpeech.newBuilder()
                .setDialog(dialog)
                .build();
        // Unsigned command.
        Dma.ControlEnvelope stopSpeechEnvelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.STOP_SPEECH)
                .setStopSpeech(stopSpeech)
                .setRequestId(requestId)
                .build();
        // Returns the framed command.
        return mTransportHelper.buildControlCommandEnvelope(stopSpeechEnvelop);
    }

    /**
     * 结束语音(应答)
     *
     * @param requestId 请求id（uuid）
     * @param errorCode 错误码
     * @return
     */
    public byte[] stopSpeechAck(String requestId, Dma.ErrorCode errorCode) {
        // Error code only.
        Dma.Response response = Dma.Response.newBuilder()
                .setErrorCode(errorCode)
                .build();
        // Tagged STOP_SPEECH_ACK.
        Dma.ControlEnvelope stopSpeechEnvelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.STOP_SPEECH_ACK)
                .setRequestId(requestId)
                .setResponse(response)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(stopSpeechEnvelop);
    }

    /**
     * 同步状态数据(命令)
     *
     * @param requestId  请求id(uuid)
     * @param feature    feature
     * @param rawDataInt 整形数值
     * @return
     */
    public byte[] synchronizeState(String requestId, FeatureIntegerType feature, int rawDataInt) {

        // The integer sync stores the value in the integer field. The boolean overload below fills
        // the boolean field under the same command.
        Dma.State syncState = Dma.State.newBuilder()
                .setFeature(feature.getNumber())
                .setInteger(rawDataInt).build();

        // SynchronizeState wraps the single State.
        Dma.SynchronizeState state = Dma.SynchronizeState.newBuilder()
                .setState(syncState)
                .build();

        // Unsigned; the caller's request id is echoed in the SYNCHRONIZE_STATE_ACK built by
        // setSynchronizeStateAck.
        Dma.ControlEnvelope envelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.SYNCHRONIZE_STATE)
                .setSynchronizeState(state)
                .setRequestId(requestId)
                .build();
        // Returns the framed command.
        return mTransportHelper.buildControlCommandEnvelope(envelop);
    }

    /**
     * 获取状态（命令）
     *
     * @param requestId 请求id(uuid)
     * @param stateId   FeatureIntegerType
     * @return
     */
    public byte[] getState(String requestId, FeatureIntegerType stateId, String rand1, String sign1) {
        // Reduced to the feature number and built by the private method.
        return getState(requestId, stateId.getNumber(), rand1, sign1);
    }

    /**
     * 获取状态（命令）
     *
     * @param requestId 请求id(uuid)
     * @param stateId   FeatureStringType
     * @return
     */
    public byte[] getState(String requestId, FeatureStringType stateId, String rand1, String sign1) {
        // Same funnel for string features. The result differs from the other overloads only by the
        // feature number.
        return getState(requestId, stateId.getNumber(), rand1, sign1);
    }

    /**
     * 获取状态（命令）
     *
     * @param requestId 请求id(uuid)
     * @param stateId   stateID
     * @return
     */
    private byte[] getState(String requestId, int stateId, String rand1, String sign1) {
        // Only the feature number is requested. The value type (boolean, integer or string) is not
        // encoded in the request.
        Dma.GetState getState = Dma.GetState.newBuilder().setFeature(stateId).build();
        // The shared builder for all three public getState overloads.
        Dma.ControlEnvelope getStateEnvelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.GET_STATE)
                .setGetState(getState)
                .setRequestId(requestId)
                .setRand2(null == rand1 ? "" : rand1)
                .setSign2(null == sign1 ? "" : sign1)
                .build();
        // Returns the framed request.
        return mTransportHelper.buildControlCommandEnvelope(getStateEnvelop);
    }

    /**
     * 设置状态（命令）
     *
     * @param requestId 请求id(uuid)
     * @param feature   FeatureIntegerType
     * @param rawDataInt
     * @return
     */
    public byte[] setState(String requestId, FeatureIntegerType feature, int rawDataInt) {
        // The integer variant of setState writes the integer field and no signature fields.
        Dma.State setState = Dma.State.newBuilder()
                .setFeature(feature.getNumber())
                .setInteger(rawDataInt)
                .build();

        // SetState wraps the single State.
        Dma.SetState state = Dma.SetState.newBuilder()
                .setState(setState)
                .build();

        // Tagged SET_STATE, the same command as the string and boolean variants.
        Dma.ControlEnvelope envelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.SET_STATE)
                .setSetState(state)
                .setRequestId(requestId)
                .build();

        // Returns the framed command.
        return mTransportHelper.buildControlCommandEnvelope(envelope);
    }

    /**
     * 同步状态数据(命令)
     *
     * @param requestId 请求id(uuid)
     * @param feature   feature
     * @param rawData   BOOL值
     * @return
     */
    public byte[] synchronizeState(String requestId, FeatureBooleanType feature, boolean rawData) {
        // The boolean sync stores rawData in the boolean field under the feature number.
        Dma.State syncState = Dma.State.newBuilder()
                .setFeature(feature.getNumber())
                .setBoolean(rawData)
                .build();

        // SynchronizeState wraps the single State.
        Dma.SynchronizeState state = Dma.SynchronizeState.newBuilder()
                .setState(syncState)
                .build();

        // Same command tag as the integer variant.
        Dma.ControlEnvelope envelop = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.SYNCHRONIZE_STATE)
                .setSynchronizeState(state)
                .setRequestId(requestId)
                .build();
        // Returns the framed command.
        return mTransportHelper.buildControlCommandEnvelope(envelop);
    }

    /**
     * 获取状态（应答）
     *
     * @param requestId 请求id(uuid)
     * @param feature   <p>
     *                  -协议版本:protocolVersion int:1
     *                  -屏幕亮度:screen brightness：CURRENT_BRIGHTNESS_ID int:0
     *                  -音量:CurrentVolume int:0
     *                  -耳机的声道信息:channelMode int:1 1:双耳1：左耳 2:右耳
     *                  -左耳电量:LeftBuds  int:5
     *                  -左耳左耳上报状态:leftBudsStatus EARBUDS_STATUS_DUAL：双耳在耳 int:1
     *                  -右耳右耳上报状态:rightBudsStatus  int:1 EARBUDS_STATUS_DUAL：双耳在耳
     *                  -右耳电量:RightBuds int:5
     *                  -MusicStartFeature:index  int:0
     *                  -是否有触发:True IN
     *                  -多耳机佩戴状态:EARBUDS_STATUS_DUAL：双耳在耳   EARBUDS_STATUS_SINGLE:5：单耳在耳
     *                  -多耳机电池电量:BatteryLevel Range 0-5 >0 IN
     *                  -MusicStartFeature:repeat  int:1
     *                  -</p>
     * @param value     整形值
     * @param errorcode 错误码
     * @return
     */
    public byte[] getStateAck(String requestId, FeatureIntegerType feature, int value, Dma.ErrorCode errorcode) {
        // The integer ack sets the integer field. The value is not checked against the ranges
        // listed above, so for example 7 is sent as 7 even for a battery feature.
        Dma.State getState = Dma.State.newBuilder()
                .setInteger(value)
                .setFeature(feature.getNumber())
                .build();

        // Value and error code share one Response.
        Dma.Response response = Dma.Response.newBuilder()
                .setState(getState)
                .setErrorCode(errorcode)
                .build();

        // Tagged GET_STATE_ACK.
        Dma.ControlEnvelope stateAck = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.GET_STATE_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        // Returns the framed ack.
        return mTransportHelper.buildControlCommandEnvelope(stateAck);
    }

    /**
     * 设置状态（命令）
     *
     * @param requestId 请求id(uuid)
     * @param feature   <p>
     *                  -切换音乐：true的时候自动播放
     *                  -当前audio模块状态:DisableAllAudio:true。disabled feature的值会在特定的时候发送设备端
     *                  -BT在线状态:BT IN True 断开时会ACL通知
     *                  -在充电状态:charging:IN  true：充电中，false：放电
     *                  -耳机的佩戴状态:是否佩戴
     *                  -是否播放TTS播放状态:tts_playing out:
     *                  -是否正在触发状态:is_triggering out:
     *                  -多耳机佩戴状态:EARBUDS_STATUS_DUAL：双耳在耳   EARBUDS_STATUS_SINGLE:5：单耳在耳
     *                  -多耳机电池电量:BatteryLevel Range 0-5
     *                  -屏幕亮度:screen brightness：CURRENT_BRIGHTNESS_ID out:
     *                  -音量:CurrentVolume IN
     *                  -耳机的声道信息:channelMode 1:双耳1：左耳 2:右耳 out
     *                  -左耳电量:LeftBuds out Range 0-5
     *                  -右耳电量:RightBuds out Range 0-5
     *                  -左耳左耳上报状态:leftBudsStatus EARBUDS_STATUS_DUAL：双耳在耳   EARBUD_BATTERY_CHARGING:1左耳在耳 out
     *                  -右耳右耳上报状态:rightBudsStatus  EARBUDS_STATUS_DUAL：双耳在耳   EARBUD_BATTERY_CHARGING:1左耳在耳out
     *                  -协议版本:protocolVersion out
     *                  -系统启动状态:system_boot_status
     *                  -</p>
     * @param rawData   BOOL值
     * @param rand      安全签名类型
     * @param sign      安全签名类型
     * @return
     */
    public byte[] setState(String requestId, FeatureBooleanType feature, boolean rawData, String rand, String sign) {
        // The boolean value is stored under the feature's number.
        Dma.State setState = Dma.State.newBuilder()
                .setFeature(feature.getNumber())
                .setBoolean(rawData)
                .build();

        // SetState wraps the single State.
        Dma.SetState state = Dma.SetState.newBuilder()
                .setState(setState)
                .build();

        // This is the only setState overload that signs. Null rand or sign is replaced with an
        // empty string, as in the private getState, so the protobuf setters never receive null.
        Dma.ControlEnvelope envelope = Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.SET_STATE)
                .setSetState(state)
                .setRequestId(requestId)
                .setRand2(rand == null ? "" : rand)
                .setSign2(sign == null ? "" : sign)
                .build();

        // Returns the framed command.
        return mTransportHelper.buildControlCommandEnvelope(envelope);
    }
}
