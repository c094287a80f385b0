/*
 * Reads frames from a ShortDataStream on pollThread and passes each non-segment frame to the
 * ResponseListener; writes run on a one-thread scheduler, so they leave in submission order. A
 * frame is byte 1, byte 0xfe, a short, then a short key, a short length, two int arguments and
 * length minus 16 payload bytes. Requests with data of 600 bytes or more go out through a
 * ChunkSender: each chunk is resent after 500 ms up to three times, and the next chunk follows
 * when a key with high byte 0x52 arrives. Any exception in reading or sending clears running,
 * ending the read loop and making later sends return early.
 */
package proto;

import android.util.Log;

import app.bluetooth.device.ShortDataStream;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BluzTransceiver {

    private static final String TAG = "BluzTransceiver";

    ResponseListener listener = null;
    /**
     * The chunk most recently sent; a timeout resends it and writeSegment advances by its length.
     */
    private byte[] pending;
    ShortDataStream transport = null;
    /**
     * volatile because the reader, scheduler and caller threads all read it, and handleError may
     * clear it from any of them.
     */
    private volatile boolean running = true;
    /**
     * Set from the constructor's force flag; when true, checkKey accepts any key.
     */
    private boolean connected = false;
    private ChunkSender pendingRequest = null;
    private boolean waitingAck = false;
    /**
     * Reset by writeSegment and counted up by timeoutTask after each resend.
     */
    private int retryCount = 0;
    private ScheduledThreadPoolExecutor scheduler;
    private ScheduledFuture<?> timeoutFuture = null;

    /**
     * Fires 500 ms after a chunk is sent if no segment key has arrived: it resends and re-arms
     * itself until retryCount reaches 3, then only logs and schedules nothing more. run
     * synchronizes on this same Runnable, the lock writeSegment and send use, so a retry and an
     * advance never interleave.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public synchronized void run() {
            // After three timeouts retryCount is 3, so the fourth stops retrying: one send plus
            // three resends in all.
            if (retryCount >= 3) {
                notifyFail();
                return;
            }
            try {
                synchronized (timeoutTask) {
                    scheduleTimeout();
                }
                Log.i(TAG, "segment timeout");
                ++retryCount;
            } catch (Exception e) {
                notifyFail();
            }
        }
    };

    private Thread pollThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Loops until handleError clears running; a bad head or key just restarts the scan at
            // the next unread byte.
            while (running) {
                try {
                    if (!readHead()) {
                        //not valid
                        Log.i(TAG, "pollThread run: not valid head");
                        continue;
                    }
                    short key = transport.readShort();
                    if (!checkKey(key)) {
                        //not valid
                        Log.i(TAG, "pollThread run: not valid key " + key);
                        continue;
                    }
                    // One 4-byte buffer is reused: the length takes its first 2 bytes, then each
                    // argument takes all 4.
                    byte[] buffer = new byte[4];
                    transport.read(buffer, 0, 2);
                    int length = ByteUtils.readShort(buffer, 0);
                    transport.read(buffer, 0, 4);
                    int arg1 = ByteUtils.readInt(buffer, 0);
                    transport.read(buffer, 0, 4);
                    int arg2 = ByteUtils.readInt(buffer, 0);
                    // Segment keys only advance the chunked send; they are never passed to the
                    // listener.
                    if (isSegmentKey(key)) {
                        writeSegment();
                        continue;
                    }
                    // 20736 and 16640 are kept out of the verbose log, as BluzClient does for
                    // 16640.
                    if (key != 20736 && key != 16640) {
                        Log.v(TAG, "key:" + key);
                        Log.v(TAG, "length:" + length);
                        Log.v(TAG, "arg1:" + arg1);
                        Log.v(TAG, "arg2:" + arg2);
                    }
                    byte[] packet = new byte[0];
                    // The length field counts the 16 header bytes, so 80 gives a 64-byte payload,
                    // and 16 or less gives an empty array.
                    length -= 16;
                    short size = (short) length;
                    if (size > 0) {
                        packet = new byte[size];
                        readPayload(packet);
                    }
                    // Copied to a local so the null check and the call use the same listener even
                    // if setListener runs in between.
                    ResponseListener l = listener;
                    if (l != null) {
                        l.onResponse(key, arg1, arg2, packet);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "run Exception");
                    // handleError clears running, so any exception here ends the loop after this
                    // pass.
                    handleError(e);
                }
            }
        }
    });

    /**
     * True when the high byte is 0x52, that is, keys 20992 through 21247; 21000, for example, is a
     * segment key.
     */
    private boolean isSegmentKey(int key) {
        return (key & 0xff00) == 20992;
    }

    public BluzTransceiver(ShortDataStream transport) {
        this(transport, false);
    }

    public BluzTransceiver(ShortDataStream stream, boolean force) {
        transport = stream;
        connected = force;
        // One worker thread keeps sends and timeout tasks in the order they are submitted.
        scheduler = new ScheduledThreadPoolExecutor(1);
        doWrite(true, null);
    }

    /**
     * Resends the current chunk; nothing is sent when no chunked transfer is active.
     */
    private void resendPending() throws Exception{
        byte[] p = pending;
        if (p != null) {
            sendAsync(p);
        }
    }

    private void writeByte(byte in) {
        writeRaw(new byte[]{(byte)(in & 0xff)});
    }

    private void writeShort(short in) {
        // Writes the low byte first.
        writeRaw(new byte[]{(byte)(in & 0xff), (byte)(in >> 8 & 0xff)});
    }

    private void handleError(Exception e) {
        e.printStackTrace();
        // Clearing running ends pollThread and makes send and sendRaw do nothing from then on.
        running = false;
    }

    // does nothing
    private void doWrite(boolean force, byte[] buff) {
    }

    private void writeRaw(byte[] buff) {
        doWrite(false, buff);
    }

    /**
     * Returns true only after reading 1, then 0xfe, then a further short that is passed to
     * writeShort unchecked; a read exception stops the loop and returns false.
     */
    private boolean readHead() {
        try {
            int head1 = transport.read();
            writeByte((byte)head1);
            if (head1 != 1) {
                return false;
            }
            int head2 = transport.read();
            writeByte((byte)head2);
            if (head2 != 0xfe) {
                return false;
            }
            writeShort(transport.readShort());
            return true;
        } catch (Exception e) {
            handleError(e);
            return false;
        }
    }

    private boolean checkKey(int key) {
        // Unless the transceiver was built with force true, the key must have high byte 0x41 or
        // 0x52.
        if (!connected) {
            writeShort((short)key);
            if ((key & 0xff00) != 16640 && (key & 0xff00) != 20992) {
                Log.e(TAG, "key:" + key);
                return false;
            }
        }
        return true;
    }

    /**
     * Only logs; the chunked transfer is left as it is, and no callback is told.
     */
    private void notifyFail() {
        Log.e(TAG , "segment notifyFail");
    }

    private void readPayload(byte[] payload) throws Exception {
        for (int i=0; i<payload.length; ++i) {
            // Reads one byte per call, narrowing each int result to a byte, until the array is
            // full.
            payload[i] = (byte)transport.read();
        }
        writeRaw(payload);
    }

    private void writeSegment() throws Exception {
        Log.d(TAG, "writeSegment() called with: ");
        // Shares timeoutTask's lock with its run method and with send, so a retry, an advance and
        // a new transfer never overlap.
        synchronized (timeoutTask) {
            retryCount = 0;
            // cancel(false) stops a retry that has not started yet and lets one already running
            // finish.
            if (timeoutFuture != null) {
                timeoutFuture.cancel(false);
            }
            ChunkSender ps = pendingRequest;
            // On the first call pending is null, so nothing is skipped; each later call advances
            // past the chunk just sent before building the next one, so a chunk of n bytes gives
            // advance(n).
            if (ps != null && !ps.isFinished()) {
                byte[] p = pending;
                if(p!=null)
                    ps.advance(p.length);
                pending = ps.buildChunk();
                scheduleTimeout();
            } else {
                // A finished or absent sender ends the transfer, so later segment keys only reset
                // retries and cancel the timer.
                pending = null;
                pendingRequest = null;
            }
        }
    }

    /**
     * Writes on the scheduler thread, flushing before and after; a failure stops the whole
     * transceiver through handleError.
     */
    private void sendAsync(byte[] bytes) {
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    transport.flush();
                    transport.write(bytes);
                    transport.flush();
                } catch (Exception e) {
                    handleError(e);
                    e.printStackTrace();
                }
            }
        });
    }

    private void scheduleTimeout() throws Exception {
        // The chunk is sent before the timer is armed, so the 500 ms count starts from the send.
        resendPending();
        timeoutFuture = scheduler.schedule(timeoutTask, 500, TimeUnit.MILLISECONDS);
    }

    public void start() {
        Log.d(TAG, "start() called with: ");
        // Call once; starting the same Thread twice throws IllegalThreadStateException.
        pollThread.start();
    }

    public void send(int cmd, int arg1, int arg2, byte[] data) {
        if (!running) {
            return;
        }
        try {
            if(cmd!=20736 && cmd!=16640){
                Log.i(TAG , "send key:"+cmd);
            }
            // Null data or data under 600 bytes goes out as one PacketEncoder frame; larger data,
            // or any send while waitingAck is set, is chunked.
            if (!waitingAck && (data == null || data.length < 600)) {
                byte[] encoded = PacketEncoder.encode(cmd, arg1, arg2, data);
                sendAsync(encoded);
            } else {
                synchronized (timeoutTask) {
                    // A new ChunkSender replaces any transfer in progress; clearing pending keeps
                    // writeSegment from advancing the new sender by the old chunk's length.
                    pendingRequest = new ChunkSender(cmd, arg1, arg2, data);
                    pending = null;
                    writeSegment();
                }
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void sendRaw(byte[] bytes){
        if (!running) {
            return;
        }

        try {
            // No PacketEncoder framing and no chunking, whatever the size.
            sendAsync(bytes);
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }
}
