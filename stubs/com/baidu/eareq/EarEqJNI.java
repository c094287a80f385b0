// Stand-in for the ear-EQ library's JNI entry (com.baidu.eareq, native code that cannot load on the JVM).
// It turns the listening test's times into a plain result: per tone, how early it was heard.
package com.baidu.eareq;

public class EarEqJNI {
    private static int sampleRate;
    private static int filterCount;

    public static void earEqCfgInit(int rate, int filters, int channels) {
        sampleRate = rate;
        filterCount = filters;
    }

    /**
     * timeRecord holds, per tone, the heard time then the not-heard time in seconds (0 = none).
     */
    public static EqResult earEqCfgProcess(float[] timeRecord) {
        int tones = timeRecord.length / 2;
        float[] curve = new float[tones];
        float[] gains = new float[tones];
        for (int i = 0; i < tones; i++) {
            float heard = timeRecord[i * 2];
            // Heard at once = 1, heard at the end of the 12 s tone or never = 0.
            curve[i] = heard <= 0 ? 0f : Math.max(0f, Math.min(1f, 1f - heard / 12f));
            gains[i] = (1f - curve[i]) * 6f;
        }
        float[] filters = new float[Math.max(filterCount, 0) * 3];
        for (int f = 0; f < filterCount && tones > 0; f++) {
            filters[f * 3] = 250f * (1 << f) * sampleRate / 48000f;
            filters[f * 3 + 1] = gains[Math.min(f, tones - 1)];
            filters[f * 3 + 2] = 0.7f;
        }
        EqResult result = new EqResult();
        result.setAmp_gain(0f);
        result.setEar_cur(curve);
        result.setG(gains);
        result.setFilter_para(filters);
        return result;
    }

    public static void earEqCfgDestory() {
        filterCount = 0;
    }
}
