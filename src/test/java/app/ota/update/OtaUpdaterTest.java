package app.ota.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import app.ota.update.operation.PacketManager;
import app.ota.update.protocol.Protocol;
import app.ota.update.protocol.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The frame protocol of OtaUpdater against a small device peer that stores what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdaterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Device side: answers each query frame and keeps the partitions it was sent. */
    static class Device implements FrameSender {
        final Deque<byte[]> answers = new ArrayDeque<>();
        final Map<Byte, ByteArrayOutputStream> written = new LinkedHashMap<>();
        byte part;
        int expected;
        int lastGood = -1;
        boolean finished;
        boolean corruptOnce;
        int resent;

        byte[] answer(int command, byte[] payload) {
            return Protocol.buildFrame(Protocol.makeKey(5, command), 0, 0, payload);
        }

        byte[] status(int num, int state) {
            byte[] data = new byte[12];
            Utils.FieldReader.writeShort(data, 8, num);
            data[10] = part;
            data[11] = (byte) state;
            return answer(0x71, data);
        }

        @Override
        public void send(byte[] frame) {
            int key = Utils.ArrayReader.readShort(frame, 4) & 0xFFFF;
            byte[] payload = new byte[frame.length - 16];
            System.arraycopy(frame, 16, payload, 0, payload.length);
            if (key == Protocol.makeKey(4, 0x70)) {          // shake: a new partition
                part = payload[0];
                expected = 0;
                lastGood = -1;
                written.put(part, new ByteArrayOutputStream());
            } else if (key == Protocol.makeKey(3, 0x72)) {   // shake state
                answers.add(answer(0x72, new byte[10]));
                answers.getLast()[16] = 2;                     // ready
            } else if (key == Protocol.makeKey(4, 0x71)) {   // a packet
                int index = Utils.FieldReader.readShort(payload, 0);
                if (corruptOnce && index == 1) {
                    corruptOnce = false;
                    resent++;
                    return;
                }
                if (index == expected) {
                    written.get(part).write(payload, 4, payload.length - 4);
                    lastGood = index;
                    expected++;
                }
            } else if (key == Protocol.makeKey(4, 0x74)) {   // finish
                finished = true;
            } else if (key == Protocol.makeKey(3, 0x71)) {   // status
                if (finished) {
                    answers.add(status(lastGood, 2));
                } else if (lastGood < expected - 1 || lastGood < 0) {
                    answers.add(status(Math.max(expected, 0), 0));
                } else {
                    answers.add(status(lastGood, 1));
                }
            }
        }
    }

    static class Result implements UpdateCallback {
        final List<Integer> states = new ArrayList<>();
        int progressCalls;
        boolean complete;

        @Override
        public void onStateChanged(int state) {
            states.add(state);
        }

        @Override
        public void onPartProgress(int progress, int totalPackets, int partId) {
            progressCalls++;
        }

        @Override
        public void onComplete() {
            complete = true;
        }
    }

    private File firmware(byte[]... parts) throws Exception {
        File file = tmp.newFile("fw.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte id = 1;
            for (byte[] part : parts) {
                out.write(id++);
                byte[] size = new byte[4];
                Utils.FieldReader.writeInt(size, 0, part.length);
                out.write(size);
                out.write(part);
            }
        }
        return file;
    }

    private static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    private void run(Device device, OtaUpdater updater, UpdateConfig config) {
        updater.startUpdate2(config);
        int guard = 0;
        while (!device.answers.isEmpty()) {
            updater.onDataReceived(device.answers.poll());
            if (++guard > 10000) {
                fail("no end");
            }
        }
    }

    @Test
    public void sendsEveryPartitionAndCompletes() throws Exception {
        byte[] brec = bytes(1300, 1);
        byte[] lfi = bytes(PacketManager.PACKET_SIZE * 2, 7);
        Device device = new Device();
        device.corruptOnce = true;
        Result result = new Result();
        UpdateConfig config = new UpdateConfig.UpdateBuilder()
                .setFirmwarePath(firmware(brec, lfi).getPath())
                .setCallback(result)
                .build();
        OtaUpdater updater = new OtaUpdater(RuntimeEnvironment.getApplication(), device);

        run(device, updater, config);

        assertTrue(result.complete);
        assertEquals(1, device.resent);
        assertArrayEquals(brec, device.written.get((byte) 1).toByteArray());
        assertArrayEquals(lfi, device.written.get((byte) 2).toByteArray());
        assertTrue(result.progressCalls >= 5);
    }

    @Test
    public void verifyFailureIsReported() throws Exception {
        Result result = new Result();
        UpdateConfig config = new UpdateConfig.UpdateBuilder()
                .setFirmwarePath(firmware(bytes(10, 3)).getPath())
                .setCallback(result)
                .build();
        List<byte[]> sent = new ArrayList<>();
        OtaUpdater updater = new OtaUpdater(RuntimeEnvironment.getApplication(), sent::add);
        updater.startUpdate2(config);
        byte[] shake = new byte[10];
        shake[0] = 6;
        updater.onDataReceived(Protocol.buildFrame(Protocol.makeKey(5, 0x72), 0, 0, shake));
        assertEquals(List.of(5), result.states);
        // shake, the image digest to verify, and the shake-state query
        assertEquals(3, sent.size());
        assertEquals(16 + 16, sent.get(1).length);
    }

    @Test
    public void framesWithAnotherHeadAreIgnored() throws Exception {
        Result result = new Result();
        UpdateConfig config = new UpdateConfig.UpdateBuilder()
                .setFirmwarePath(firmware(bytes(10, 3)).getPath())
                .setCallback(result)
                .build();
        OtaUpdater updater = new OtaUpdater(RuntimeEnvironment.getApplication(), data -> { });
        updater.startUpdate2(config);
        byte[] frame = Protocol.buildFrame(Protocol.makeKey(5, 0x72), 0, 0, new byte[]{6, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        frame[0] = 0;
        updater.onDataReceived(frame);
        updater.onDataReceived(new byte[8]);
        assertTrue(result.states.isEmpty());
    }

    @Test(expected = IllegalArgumentException.class)
    public void firmwarePartOverItsLimitIsRejected() throws Exception {
        // partition 1 may hold less than 64 KB
        new UpdateConfig.UpdateBuilder().setFirmwarePath(firmware(new byte[0x10000]).getPath()).build();
    }
}
