/*
 * Turns device responses from a BluzTransceiver into parsed records and callbacks, and sends
 * requests through the same transceiver. The constructor starts the transceiver's reader,
 * registers this object as its ResponseListener and builds a Handler. onResponse handles three
 * keys on the reader's own thread and posts all others to that Handler, whose switch parses the
 * payload by key. Some callbacks are cleared after one delivery and others stay until replaced.
 * featureCount, set from the feature answer, sizes the records parsed for key 16658.
 */
package proto;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.bluetooth.device.ShortDataStream;

import java.util.ArrayList;

public class BluzClient implements ResponseListener {

    private static final String TAG = "BluzClient";

    private HeaderListCallback musicListener = null;
    private BlockListCallback listListener = null;
    private DescriptorListCallback fileListener = null;
    private FrameCallback deviceListener = null;
    private SectionListCallback folderListener = null;
    private PacketCallback frameListener = null;
    private DataBlockCallback infoListener = null;
    private IntBytesCallback dataListener = null;
    private FrameListCallback statusListener = null;
    private DataCallback countListener = null;
    private TailListCallback entryListener = null;
    private ChunkCallback customListener = null;
    private ChunkCallback featureListener = null;
    private ByteArrayCallback customDataListener = null;
    private BluzTransceiver transceiver = null;
    /**
     * Stays -1 until a 16642 answer arrives while featureListener is set; ExtendedFrame.frameSize
     * uses it to split 16658 payloads.
     */
    private int featureCount = -1;
    /**
     * Created in initHandler; while it is still null, onResponse drops posted keys with a warning.
     */
    private Handler handler = null;

    /**
     * The reader starts before setListener and initHandler run, so a response read in that gap
     * reaches no listener or is logged as handler not ready. The Handler binds to the constructing
     * thread's Looper, so construct this on a thread that has one; otherwise Handler creation
     * throws.
     */
    public BluzClient(ShortDataStream stream) {
        transceiver = new BluzTransceiver(stream);
        transceiver.start();
        transceiver.setListener(this);
        initHandler();
    }

    /**
     * Sends a key with no payload, passing Integer.MIN_VALUE in both argument slots, as the other
     * helpers do for unused arguments.
     */
    private void sendSimple(int key) {
        sendCommand(key, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    }

    //所有消息的回调，都要使用handler
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Every posted key is parsed and its callback run on the Handler's Looper thread, one
        // message at a time, so the listener fields used in this switch are read there.
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                byte[] packet = (byte[]) msg.obj;
                // 16640 is left out of this log, as the transceiver also leaves it out of its own
                // key logging.
                if (msg.what != 16640) {
                    Log.v(TAG, "msg what:" + msg.what);
                }
                // Each case parses only if its listener is set. A case that nulls its listener
                // after calling it delivers once per registration. List cases cut fixed-size
                // records and stop before one would overrun the payload, so trailing bytes are
                // dropped: a 10-byte payload gives 4-byte FolderCountInfo records at 0 and 4 and
                // ignores 2 bytes. An empty payload gives an empty list.
                switch(msg.what) {
                    case 16672:
                        if (musicListener != null) {
                            ArrayList<FolderCountInfo> headers = new ArrayList<>();
                            for (int i=0; i+FolderCountInfo.getSize()<=packet.length; i=i+FolderCountInfo.getSize()) {
                                headers.add(new FolderCountInfo(packet, i));
                            }
                            musicListener.onHeaders(headers);
                            musicListener = null;
                        }
                        break;
                    case 16691:
                        if (deviceListener != null) {
                            deviceListener.onFrame(new ResponseInfo(packet, 0));
                            deviceListener = null;
                        }
                        break;
                    case 16688:
                        if (listListener != null) {
                            ArrayList<DeviceInfo> blocks = new ArrayList<>();
                            for (int i=0; i+DeviceInfo.getSize()<=packet.length; i=i+DeviceInfo.getSize()) {
                                blocks.add(new DeviceInfo(packet, i));
                            }
                            listListener.onBlocks(blocks);
                            listListener = null;
                        }
                        break;
                    case 16689:
                        if (fileListener != null) {
                            ArrayList<MusicFolderEntry> tails = new ArrayList<>();
                            for (int i=0; i<msg.arg1 && (i+1)*MusicFolderEntry.getSize()<=packet.length; ++i) {
                                tails.add(new MusicFolderEntry(packet, i*MusicFolderEntry.getSize()));
                            }
                            fileListener.onDescriptors(tails);
                            fileListener = null;
                        }
                        break;
                    case 16660:
                        if (entryListener != null) {
                            ArrayList<RemoteMusicFolderInfo> tails = new ArrayList<>();
                            for (int i=0; i<msg.arg2 && (i+1)*RemoteMusicFolderInfo.getSize()<=packet.length; ++i) {
                                tails.add(new RemoteMusicFolderInfo(packet, i*RemoteMusicFolderInfo.getSize()));
                            }
                            entryListener.onTails(tails);
                        }
                        break;
                    case 16659:
                        if (countListener != null) {
                            RemoteFoldersStatus status = new RemoteFoldersStatus(msg.arg1,packet);
                            countListener.onData(status);
                        }
                        break;
                    case 16640:
                        if (frameListener != null) {
                            // 16640 payloads start with a HeaderBlock at offset 0; frameListener
                            // stays registered, so every such packet reaches it.
                            int cursor=0;
                            HeaderBlock headerBlock = new HeaderBlock(packet, cursor);

                            FrameHeader frameHeader=null;
                            PacketMeta packetMeta=null;
                            ChannelInfo channelInfo=null;
                            StatusInfo statusInfo=null;
                            PacketTail packetTail=null;

                            // A second structure is parsed only when bytes remain after the
                            // HeaderBlock; otherwise all five optional arguments are passed as
                            // null.
                            if (packet.length > cursor + HeaderBlock.size()) {
                                cursor += HeaderBlock.size();

                                // slotA picks which single structure follows, so at most one of
                                // the five is non-null; slotA 0x15, for example, yields only
                                // statusInfo, and any unlisted value falls through to FrameHeader.
                                if (headerBlock.slotA == 0x03) {
                                    // 3 = PACKET_META
                                    packetMeta = new PacketMeta(packet, cursor);
                                } else if (headerBlock.slotA == 0x04) {
                                    // 4 = CHANNEL_INFO
                                    channelInfo = new ChannelInfo(packet, cursor);
                                } else if (headerBlock.slotA == 0x05) {
                                    // 5 = PACKET_TAIL
                                    packetTail = new PacketTail(packet, cursor);
                                } else if (headerBlock.slotA == 0x0d || headerBlock.slotA == 0x15) {
                                    // 13/21 = STATUS_INFO
                                    statusInfo = new StatusInfo(packet, cursor);
                                } else {
                                    // default FRAME_HEADER
                                    frameHeader = new FrameHeader(packet, cursor);
                                }
                            }
                            frameListener.onPacket(headerBlock, frameHeader, channelInfo, packetMeta, statusInfo, packetTail);
                        }
                        break;
                    case 16658:
                        if (statusListener != null) {
                            ArrayList<ExtendedFrame> frames = new ArrayList<>();
                            // The record size depends on featureCount, so these frames split as
                            // intended only after the feature answer has set it.
                            int frameSize = ExtendedFrame.frameSize(featureCount);
                            // The long cast keeps frameSize*(i+1) from overflowing int before the
                            // comparison.
                            for (int i=0; i<msg.arg1 && (long) frameSize*(i+1)<=packet.length; ++i) {
                                frames.add(new ExtendedFrame(packet, frameSize*i, featureCount));
                            }
                            statusListener.onFrames(frames);
                        }
                        break;
                    case 16657:
                        if (dataListener != null) {
                            dataListener.onIntBytes(msg.arg1, packet);
                            dataListener = null;
                        }
                        break;
                    case 16656:
                        if (infoListener != null) {
                            DataBlock dataBlock = new DataBlock(packet, 0);
                            infoListener.onDataBlock(dataBlock);
                            infoListener = null;
                        }
                        break;
                    // Keys not listed go to both custom callbacks when they are set;
                    // customDataListener gets the message re-encoded by PacketEncoder.encode from
                    // the same key, arguments and payload.
                    default:
                        if (customListener != null) {
                            Log.i(TAG, "OnCustomInfoListener");
                            customListener.onChunk(msg.what, msg.arg1, msg.arg2, (byte[]) msg.obj);
                        }
                        if (customDataListener != null) {
                            Log.v(TAG, "handle custom data" + msg.what);
                            customDataListener.onBytes(PacketEncoder.encode(msg.what, msg.arg1, msg.arg2, (byte[]) msg.obj));
                        }
                        break;
                }
            }
        };
    }

    private void sendWithArg(int key, int arg1) {
        sendCommand(key, arg1, Integer.MIN_VALUE, null);
    }

    private void sendWithTwoArgs(int key, int arg1, int arg2) {
        sendCommand(key, arg1, arg2, null);
    }

    private void sendWithData(int key, int arg1, byte[] bytes) {
        sendCommand(key, arg1, Integer.MIN_VALUE, bytes);
    }

    //要发送的消息进入队列，然后由 BluzTransceiver 负责发送
    private void sendCommand(int key, int arg1, int arg2, byte[] data) {
        transceiver.send(key, arg1, arg2, data);
    }

    /**
     * Returns false only for 16643, 16690 and 16642, the keys dealNonMainThread handles on the
     * calling thread; every other key is posted to the Handler.
     */
    private boolean isMainThreadCommand(int key){
        return key != 16643
                && key != 16690
                && key != 16642;
    }

    /**
     * Runs on the transceiver's reader thread, so these callbacks fire off the Handler's thread.
     */
    private void dealNonMainThread(int key,int arg1,int arg2,byte[] data){
        switch(key) {
            case 16643:
            case 16690:
                Log.i(TAG , "ANS_MUSIC_FOLDER :"+arg1);
                if (folderListener != null) {
                    ArrayList<SectionRecord> records = new ArrayList<>();
                    // Takes at most arg1 SectionRecord entries and stops early when data is null
                    // or the next record would overrun it; arg1 of 3 with room for two records
                    // yields two.
                    for (int i=0; i<arg1 && data != null && SectionRecord.sizeBytes()*(i+1)<=data.length; ++i) {
                        records.add(new SectionRecord(data, SectionRecord.sizeBytes()*i));
                    }
                    folderListener.onSections(records);
                    // Cleared after delivery, so a later 16643 or 16690 answer is ignored until
                    // setFolderListener registers again.
                    folderListener = null;
                }
                break;
            case 16642:
                Log.i(TAG , "Ans_SUPPORT_FEATURE :"+arg1);
                if(featureListener!=null){
                    // featureCount is updated only when featureListener is set, and that listener
                    // stays registered for later answers.
                    featureCount = arg1;
                    featureListener.onChunk(key, arg1, arg2, data);
                }
                break;
            default:
                Log.w(TAG, "invalid command in non main thread:"+key);
        }
    }

    /**
     * Called by the transceiver's reader for each non-segment frame, with packet at least an empty
     * array.
     */
    @Override
    public void onResponse(int key, int arg1, int arg2, byte[] packet) {

        if(isMainThreadCommand(key)){
            if (handler != null) {
                // obtainMessage stores key, arg1, arg2 and packet as what, arg1, arg2 and obj,
                // which handleMessage reads back.
                Message msg = handler.obtainMessage(key, arg1, arg2, packet);
                handler.sendMessage(msg);
            } else {
                Log.w(TAG, "Handler not ready yet");
            }
        }else{
            Log.i(TAG , "notify dealNonMainThread");
            dealNonMainThread(key,arg1,arg2,packet);
        }
    }

    /**
     * Sends key 21249 with arg1 0 and no payload.
     */
    public void requestStatus() {
        sendWithArg(21249, 0);
    }

    public void requestDeviceInfo(PacketHeader header) {
        // The header's seven bytes plus a trailing zero go out as an 8-byte payload with arg1 0.
        sendWithData(21248, 0, header.toBytes());
    }

    /**
     * Unlike the other setters, this sends nothing; it only sets the callback for keys the switch
     * does not list.
     */
    public void setCustomListener(ByteArrayCallback listener) {
        customDataListener = listener;
    }

    public void setFeatureListener(ChunkCallback listener){
        // The listener is stored before the 20738 query is sent, so the answer cannot arrive
        // before it is in place; the two setters below keep the same order.
        featureListener = listener;
        Log.i(TAG , "send QUE_SUPPORT_FEATURE");
        sendSimple(20738);
    }

    public void setFolderListener(SectionListCallback listener){
        folderListener = listener;
        sendSimple(20739);
    }

    public void setFrameListener(PacketCallback listener){
        frameListener = listener;
        sendSimple(20736);
    }

    /**
     * Passes the bytes straight to the transceiver, without PacketEncoder framing or chunking.
     */
    public void sendRaw(byte[] bytes){
        transceiver.sendRaw(bytes);
    }

    public void setCount(int count){
        // Sends count in arg2, with arg1 0.
        sendWithTwoArgs(21250, 0, count);
    }
}
