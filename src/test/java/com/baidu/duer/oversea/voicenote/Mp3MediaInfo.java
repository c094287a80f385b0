package com.baidu.duer.oversea.voicenote;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's media decoder for Robolectric's MediaPlayer, which plays nothing and only takes data sources it
 * has a MediaInfo for: each gets the real length of its media, read from the file path, from the app's resource
 * that an android.resource:// Uri names (MediaPlayer.create's form too), from what an http(s) URL serves, or from a
 * resource's or asset's file descriptor when a player is handed it. WAV from its header, MPEG-4 from its movie
 * header, else the MP3 frames. Media it can't read (-1 ms), as a WAV with no data chunk or an MP3 with no frame, never
 * prepares: the player reports an error.
 */
public final class Mp3MediaInfo {
    private static final int[] KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATE_V1 = {44100, 48000, 32000};
    /** What the media behind each descriptor a player was handed lasts, under the name its DataSource has. */
    private static final Map<String, Integer> DESCRIPTOR_MS = new ConcurrentHashMap<>();

    private Mp3MediaInfo() {
    }

    public static void install() {
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String name = fd + "@" + offset;
            DESCRIPTOR_MS.put(name, durationMs(fd, offset));
            return name;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int ms = durationMs(source);
            return new ShadowMediaPlayer.MediaInfo(ms, ms < 0 ? -1 : 0);
        });
    }

    private static String path(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(source));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /** What the media file at path lasts. */
    static int durationMs(String path) {
        return durationMs(DataSource.toDataSource(path));
    }

    private static int durationMs(DataSource source) {
        String name = path(source);
        Integer ms = DESCRIPTOR_MS.get(name);
        if (ms != null) {
            return ms;
        }
        try (InputStream in = name.startsWith("android.resource:")
                ? RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(name))
                : name.matches("https?://.*") ? new java.net.URL(name).openStream() : new FileInputStream(name)) {
            return durationMs(in.readAllBytes());
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** Reads from offset to the end of the descriptor's file; the descriptor stays open (it is the app's). */
    private static int durationMs(FileDescriptor fd, long offset) {
        try {
            FileChannel channel = new FileInputStream(fd).getChannel();
            ByteBuffer b = ByteBuffer.allocate((int) Math.max(0, channel.size() - offset));
            while (b.hasRemaining() && channel.read(b, offset + b.position()) > 0) {
            }
            return durationMs(b.array());
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private static int durationMs(byte[] b) {
        if (b.length > 12 && new String(b, 0, 4).equals("RIFF") && new String(b, 8, 4).equals("WAVE")) {
            long bytesPerSecond = 0;
            for (long i = 12; i + 8 <= b.length; i += 8 + ((le(b, (int) i + 4) & 0xffffffffL) + 1) / 2 * 2) {
                String chunk = new String(b, (int) i, 4);
                if (chunk.equals("fmt ")) {
                    bytesPerSecond = le(b, (int) i + 16) & 0xffffffffL;
                } else if (chunk.equals("data")) {
                    return bytesPerSecond == 0 ? 0 : (int) ((le(b, (int) i + 4) & 0xffffffffL) * 1000 / bytesPerSecond);
                }
            }
            return -1;
        }
        if (b.length > 8 && new String(b, 4, 4).equals("ftyp")) {
            return mp4Ms(b, 0, b.length);
        }
        return mp3Ms(b);
    }

    /** The movie header's duration (moov/mvhd), in its time scale. */
    private static int mp4Ms(byte[] b, int from, int to) {
        for (int i = from; i + 8 <= to && be(b, i) >= 8; i += be(b, i)) {
            String box = new String(b, i + 4, 4);
            if (box.equals("moov")) {
                return mp4Ms(b, i + 8, Math.min(to, i + be(b, i)));
            } else if (box.equals("mvhd")) {
                boolean v1 = b[i + 8] == 1;
                long scale = be(b, i + (v1 ? 28 : 20));
                long duration = v1 ? (long) be(b, i + 32) << 32 | be(b, i + 36) & 0xffffffffL : be(b, i + 24) & 0xffffffffL;
                return scale == 0 ? 0 : (int) (duration * 1000 / scale);
            }
        }
        return 0;
    }

    private static int le(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }

    private static int be(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }

    /** Sums the samples of the MPEG audio layer III frames after an ID3v2 tag. */
    private static int mp3Ms(byte[] b) {
        int i = b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3'
                ? 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f)) : 0;
        double seconds = 0;
        while (i + 4 <= b.length) {
            int h = (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
            int version = (h >> 19) & 3, layer = (h >> 17) & 3, bitrate = (h >> 12) & 15, rate = (h >> 10) & 3;
            if ((h & 0xffe00000) != 0xffe00000 || layer != 1 || version == 1 || bitrate == 0 || bitrate == 15 || rate == 3) {
                i++;
                continue;
            }
            boolean v1 = version == 3;
            int sampleRate = RATE_V1[rate] / (v1 ? 1 : version == 2 ? 2 : 4);
            int samples = v1 ? 1152 : 576;
            int kbps = (v1 ? KBPS_V1 : KBPS_V2)[bitrate];
            i += samples / 8 * kbps * 1000 / sampleRate + ((h >> 9) & 1);
            seconds += (double) samples / sampleRate;
        }
        return seconds == 0 ? -1 : (int) Math.round(seconds * 1000);
    }
}
