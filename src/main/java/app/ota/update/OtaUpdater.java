/*
 * Drives a packet-by-packet firmware update: outgoing frames go through a FrameSender, and the
 * device's answers come back through onDataReceived. startUpdate builds a PacketManager and shakes
 * the first part. A shake answer with state 2 or 5 sets ready and starts polling the device state.
 * Each status answer then sends the next packet, resends a wrong one, shakes the next part or
 * finishes. A state query is re-sent every 2 seconds until a status answer arrives, and that
 * timeout task runs on the thread that constructed the object.
 */
package app.ota.update;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.ota.update.operation.PacketManager;
import app.ota.update.operation.UpdateOperation;
import app.ota.update.protocol.Protocol;
import app.ota.update.protocol.Utils;

import java.util.List;

public class OtaUpdater {
    private static final String TOPTAG = "OTAUpdater";

    /**
     * Shake-answer states handled by name; handleAnswer matches 0, 1, 3 and 4 as literals.
     */
    private static final int SHAKE_STATE_READY = 2;
    private static final int SHAKE_STATE_RESUME_BROKEN = 5;
    private static final int SHAKE_STATE_VERIFY_FAILED = 6;

    /**
     * Values of the package-state byte at payload offset 11 of a status answer.
     */
    private static final int PACKAGE_STATE_WRONG = 0;
    private static final int PACKAGE_STATE_CORRECT = 1;
    private static final int PACKAGE_STATE_COMPLETE = 2;
    private static final int PACKAGE_STATE_ERROR = 3;

    /**
     * Values passed to UpdateCallback.onStateChanged; the shake path also reports 1 and 2 as
     * literals.
     */
    private static final int STATE_ERROR_AND_RESET = 4;
    private static final int STATE_VERIFY_FAILED = 5;
    private static final int STATE_EXCEPTION = 153;

    /**
     * Set when a shake answer reports state 2 or 5. Cleared on a part change, on completion, by
     * suspendUpdate or after a handling exception. While it is false, status answers are ignored;
     * while it is true, further ready shake answers start no second polling chain.
     */
    private boolean ready;
    private final Context context;
    /**
     * Frame keys from Protocol.makeKey. Each incoming frame's key is compared with the three ans*
     * keys, and the cmd* keys go out in built frames.
     */
    private int cmdStartShake = Protocol.makeKey(3, 0x70);

    private int ansVersion = Protocol.makeKey(5, 0x70);
    private int cmdShake = Protocol.makeKey(4, 0x70);
    private int cmdVerify = Protocol.makeKey(4, 0x76);

    private int cmdCheckShake = Protocol.makeKey(3, 0x72);
    private int ansShake = Protocol.makeKey(5, 0x72);
    private int cmdSendData = Protocol.makeKey(4, 0x71);

    private int cmdCheckMachine = Protocol.makeKey(3, 0x71);
    private int ansStatus = Protocol.makeKey(5, 0x71);
    private int cmdFinish = Protocol.makeKey(4, 0x74);
    private int cmdCancel = Protocol.makeKey(4, 0x72);
    private int cmdQueryStatus = Protocol.makeKey(4, 0x73);
    private int cmdReset = Protocol.makeKey(4, 0x75);
    /**
     * Filled from the version answer; status answers read local copies and leave these fields
     * untouched.
     */
    private char[] machineVersion;
    private short pid;
    private short vid;
    private char[] moduleNum;
    /**
     * Created in the constructor, so timeoutTask runs on the constructing thread's Looper; the
     * no-argument Handler constructor throws when that thread has no Looper.
     */
    private Handler handler;
    /**
     * Re-sends the state query when no status answer came within 2 seconds. Each run posts itself
     * again through checkMachineState, so it repeats until an answer or stopTimeout removes it.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            checkMachineState();
        }
    };
    private String defaultModuleNum = "UNKNOWN";
    private PacketManager packets;
    /**
     * Part id most recently shaken; set by startUpdate and when moving on to the next part.
     */
    private byte currentPart;
    private VersionListener versionListener;
    private UpdateCallback updateCallback;
    private boolean verify;
    /**
     * Whole firmware bytes from the config, sent in a verify frame after every shake, including
     * the shake for each later part, when verify is on.
     */
    private byte[] verifyData;
    FrameSender frameSender;

    public OtaUpdater(Context context, FrameSender frameSender) {

        this.context = context;
        this.frameSender = frameSender;
        handler = new Handler();
    }


    /**
     * Shake sequence for one part: a shake frame built from the part id, an optional verify frame,
     * then a shake-status query whose answer comes back as ansShake. Both callers pass a part id
     * as the argument.
     */
    private void handleShakeState(byte state) {
        sendShake(packets.shakeData(state));
        sendVerify(verifyData);
        checkShakeStatus();
    }

    /**
     * Dispatches a parsed payload by key; keyAnsType and command are not consulted. Indexing past
     * a short payload throws and is caught in parseFrame, for example data[9] in a shake answer
     * under 10 bytes.
     */
    private void handleAnswer(int key, int keyAnsType, int command, byte[] data) {

        if (key == ansVersion) {
            Log.i(TOPTAG, "keyAnsVersion length" + data.length);
            Log.i(TOPTAG, "keyAnsVersion " + Utils.toHexString(data, data.length));

            // Version payload: pid at 0, vid at 2, four version chars at 4, module-number chars
            // from 8.
            pid = Utils.FieldReader.readShort(data, 0);
            vid = Utils.FieldReader.readShort(data, 2);

            machineVersion = Utils.ArrayReader.readChars(data, 4, 4);
            // A payload of 8 bytes or fewer carries no module number, so "UNKNOWN" is reported.
            if (data.length > 8) {
                moduleNum = Utils.ArrayReader.readChars(data, 8, 8);
            } else {
                moduleNum = defaultModuleNum.toCharArray();
            }

            Log.i(TOPTAG, "keyAnsVersion machinePID :" + pid + "machineVID :" + vid + "machineVersion :" + String.valueOf(machineVersion).trim() + "moduleNum :" + String.valueOf(moduleNum).trim());
            versionListener.onVersion(String.valueOf(machineVersion).trim(), String.valueOf(moduleNum).trim());
        } else if (key == ansShake) {
            Log.i(TOPTAG, "keyAnsShake length " + data.length);
            Log.i(TOPTAG, "keyAnsShake " + Utils.toHexString(data, data.length));
            // Only the state byte at offset 0 drives behaviour; the other fields are read but not
            // used.
            byte shakeStateData = data[0];
            short resumeLastPid = Utils.FieldReader.readShort(data, 2);
            int reservePacketNum = Utils.FieldReader.readInt(data, 4);
            byte fileAndPartInfo = data[8];
            byte shakeReserved = data[9];

            Log.i(TOPTAG, "keyAnsShake shakeStateData :" + shakeStateData);
            switch (shakeStateData) {
                // States 0 and 1 repeat the shake for the first part id. That sends a new
                // shake-status query, so this loops until the device answers with another state.
                case 0:
                case 1:
                    handleShakeState(packets.firstPartId());
                    break;
                case SHAKE_STATE_READY:
                    Log.i(TOPTAG, "keyAnsShake :SHAKE_STATE_READY");
                    // The guard makes a repeated ready answer send no duplicate state query.
                    if (!ready) {
                        checkMachineState();
                        ready = true;
                    }
                    break;
                case 3:
                    updateCallback.onStateChanged(1);
                    break;
                case 4:
                    updateCallback.onStateChanged(2);
                    break;
                // Resume after a broken transfer is handled like ready. Polling starts, and the
                // packet number in the next status answer decides where sending continues.
                case SHAKE_STATE_RESUME_BROKEN:
                    Log.i(TOPTAG, "keyAnsShake :SHAKE_STATE_RESUME_BROKEN");
                    if (!ready) {
                        checkMachineState();
                        ready = true;
                    }
                    break;
                case SHAKE_STATE_VERIFY_FAILED:

                    Log.i(TOPTAG, "keyAnsShake :SHAKE_STATE_VERIFY_FAILED");

                    updateCallback.onStateChanged(STATE_VERIFY_FAILED);

                    break;
                // No frame is sent for other shake states.
                default:
                    break;
            }
        } else if (key == ansStatus) {
            // The pending retry is cancelled before the ready check, so even an ignored answer
            // ends the polling chain.
            handler.removeCallbacks(timeoutTask);

            if (!ready) return;//防止多次进入
            Log.i(TOPTAG, "keyAnsStatus length " + data.length);
            Log.i(TOPTAG, "keyAnsStatus " + Utils.toHexString(data, data.length));
            // Status payload: pid at 0, vid at 2, version at 4 to 7, confirmed packet number at 8,
            // part id at 10, package state at 11. These locals shadow the fields.
            short pid = Utils.FieldReader.readShort(data, 0);
            short vid = Utils.FieldReader.readShort(data, 2);
            char[] machineVersion = Utils.ArrayReader.readChars(data, 4, 4);
            short dataPackageNum = Utils.FieldReader.readShort(data, 8);

            byte partId = data[10];
            byte dataPackageState = data[11];


            Log.i(TOPTAG, "keyAnsStatus PID :" + pid + " VID :" + vid + " Version :" + String.valueOf(machineVersion) + " dataPackageNum :"
                    + dataPackageNum + " of " + packets.getPacketCount(partId) + " partId: " + partId + " dataPackageState: " + dataPackageState);


            // A state byte outside 0 to 3 matches no case and sends nothing, so polling ends.
            switch (dataPackageState) {
                // The device confirmed packet dataPackageNum. With 5 packets in the part, 3 leads
                // to sending packet 4 and polling again. 4 is the last index, so the update either
                // finishes or shakes the next part.
                case PACKAGE_STATE_CORRECT:
                    updateCallback.onPartProgress(dataPackageNum, packets.getPacketCount(partId), partId);
                    if (dataPackageNum < packets.getPacketCount(partId) - 1) {
                        Log.i(TOPTAG, "correct " + dataPackageNum + "send next");
                        sendData(packets.getPacket(partId, (short) (dataPackageNum + 1)));
                        checkMachineState();
                    } else if (packets.isLastPart(partId)) {
                        Log.i(TOPTAG, "last part ,send finish ");
                        finishUpdate();
                        checkMachineState();
                    } else {
                        // No poll is sent here. ready goes false so the next part's ready shake
                        // answer restarts polling.
                        ready = false;
                        Log.i(TOPTAG, "not last part,shake next part  ");
                        currentPart = packets.nextPartId(partId);
                        handleShakeState(currentPart);

                    }

                    break;
                // Resend the packet number the device rejected, then poll again.
                case PACKAGE_STATE_WRONG:
                    Log.i(TOPTAG, "wrong " + dataPackageNum + "resend");
                    sendData(packets.getPacket(partId, dataPackageNum));
                    checkMachineState();

                    break;
                // No poll follows, so the update halts after reporting state 4.
                case PACKAGE_STATE_ERROR:
                    Log.i(TOPTAG, "PACKAGE_STATE_ERROR_AND_RESET ");
                    updateCallback.onStateChanged(STATE_ERROR_AND_RESET);
                    break;
                // Clears ready and resets the packet manager before onComplete; no poll follows.
                case PACKAGE_STATE_COMPLETE:
                    Log.i(TOPTAG, "PACKAGE_STATE_COMPLETE_AND_REBOOT ");

                    ready = false;
                    packets.reset();
                    updateCallback.onComplete();


                    break;

            }
        }
    }

    private void initPackets(List<UpdateOperation> operations) {
        packets = new PacketManager(operations);
    }

    /**
     * Frame layout as read here: head at 0, payload length at 2, key at 4, packet length at 6,
     * answer type at 8, command at 12, payload from 16. A frame under 16 bytes, or one with an
     * unknown head or key, is dropped with only a log line.
     */
    private void parseFrame(byte[] data) {
        byte[] dataPayload = new byte[0];
        if (data == null || data.length < 16) {
            Log.i(TOPTAG, "frame too short " + (data == null ? 0 : data.length));
            return;
        }
        short head = Utils.ArrayReader.readShort(data, 0);
        if (!Protocol.isValidHead(head)) {
            Log.i(TOPTAG, "not ValidHead head" + head);
            return;
        }
        short payloadLength = Utils.ArrayReader.readShort(data, 2);

        short key = Utils.ArrayReader.readShort(data, 4);
        if (!Protocol.isValidKey(key)) {
            Log.i(TOPTAG, "not ValidKey key" + key);
            return;
        }

        short packetLength = Utils.FieldReader.readShort(data, 6);
        short keyAnsType = Utils.FieldReader.readShort(data, 8);
        short command = Utils.FieldReader.readShort(data, 12);
        // The payload is the packet length minus the 16-byte header. A packet length of 16 or less
        // gives no copy, and the handler sees an empty array.
        short size = (short) (packetLength - 16);
        // A 20-byte frame claiming packet length 24 needs 8 payload bytes but has 4, so it is
        // dropped.
        if (size > data.length - 16) {
            Log.i(TOPTAG, "packetLength " + packetLength + " exceeds frame length " + data.length);
            return;
        }


        if (size > 0) {
            dataPayload = new byte[size];
            for (int i = 0; i < size; i++) {
                dataPayload[i] = data[16 + i];

            }
        }
        // Any exception from handling clears ready, so later status answers are ignored, and
        // reports state 153.
        try {
            handleAnswer(key, keyAnsType, command, dataPayload);

        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
            updateCallback.onStateChanged(STATE_EXCEPTION);

        }
    }


    private void checkShakeStatus() {
        Log.i(TOPTAG, "checkShakeStatus");

        frameSender.send(Protocol.buildFrame(cmdCheckShake, 0, 0, null));
    }

    private void sendData(byte[] data) {
        Log.i(TOPTAG, "sendData " + Utils.toHexString(data, data.length));
        frameSender.send(Protocol.buildFrame(cmdSendData, 0, 0, data));
    }

    /**
     * The retry is posted before sending so that a lost query or answer is covered; a status
     * answer removes it.
     */
    private void checkMachineState() {
        Log.i(TOPTAG, "checkMachineState");
        handler.postDelayed(timeoutTask, 2000);
        frameSender.send(Protocol.buildFrame(cmdCheckMachine, 0, 0, null));

    }

    private void sendShake(byte[] data) {
        Log.i(TOPTAG, "shake " + Utils.toHexString(data, data.length));
        Log.i(TOPTAG, "shake all" + Utils.toHexString(Protocol.buildFrame(cmdShake, 0, 0, data), Protocol.buildFrame(cmdShake, 0, 0, data).length));

        frameSender.send(Protocol.buildFrame(cmdShake, 0, 0, data));
    }


    private void finishUpdate() {
        Log.i(TOPTAG, "finishUpdate");
        frameSender.send(Protocol.buildFrame(cmdFinish, 0, 0, null));
    }

    /**
     * No frame is sent when verification is off or the config had no firmware data, as in a
     * part-files-only update.
     */
    private void sendVerify(byte[] data) {
        Log.i(TOPTAG, "isVerify: " + verify + " isVerify data null: " + (data == null ? "true" : "false"));
        if (!verify || data == null) {
            return;
        }
        Log.i(TOPTAG, "verify " + Utils.toHexString(data, data.length));
        Log.i(TOPTAG, "verify all" + Utils.toHexString(Protocol.buildFrame(cmdVerify, 0, 0, data), Protocol.buildFrame(cmdVerify, 0, 0, data).length));

        frameSender.send(Protocol.buildFrame(cmdVerify, 0, 0, data));
    }

    private void sendCancel() {
        frameSender.send(Protocol.buildFrame(cmdCancel, 0, 0, null));
    }

    //取消升级。
    public void cancelUpdate() {
        // Only sends the cancel frame; ready and any pending retry are left as they are.
        sendCancel();
    }

    /**
     * Expects one whole frame per call, because parseFrame reads the header at fixed offsets from
     * index 0 and ignores bytes past the packet length.
     */
    public void onDataReceived(byte[] data) {
        parseFrame(data);
    }


    /**
     * Cancels a pending state-query retry; the next checkMachineState call posts it again.
     */
    public void stopTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Shake and status answers use the packets and updateCallback set here, so this must run
     * before those answers arrive. Polling starts only once a shake answer reports state 2 or 5.
     */
    public void startUpdate(UpdateConfig config) {

        Log.d(TOPTAG, "startUpdate() called with:  listener = [" + config.getCallback() + "]");
        initPackets(config.getOperations());
        currentPart = packets.firstPartId();
        this.updateCallback = config.getCallback();//设置监听
        this.verify = config.isVerify();
        this.verifyData = config.getFirmwareData();
        handleShakeState(currentPart);

    }

    /**
     * With ready cleared, the next status answer cancels the retry and returns, so polling halts.
     * A shake answer with state 2 or 5 sets ready again.
     */
    public void suspendUpdate() {
        Log.d(TOPTAG, "suspendUpdate() called with: ");
        ready = false;
    }

}
