package com.baidu.duer.oversea.voicenote;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The phone's media decoder for Robolectric's MediaPlayer, which plays nothing and only takes data sources it
 * has a MediaInfo for: a file path gets its real length, counted from the MP3 frame headers (0 ms for other files).
 */
public final class Mp3MediaInfo {
    private static final int[] KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATE_V1 = {44100, 48000, 32000};

    private Mp3MediaInfo() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs(path(source)), 0));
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

    /** Sums the samples of the MPEG audio layer III frames after an ID3v2 tag. */
    static int durationMs(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return 0;
        }
        try {
            byte[] b = Files.readAllBytes(file.toPath());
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
            return (int) Math.round(seconds * 1000);
        } catch (java.io.IOException e) {
            return 0;
        }
    }
}
