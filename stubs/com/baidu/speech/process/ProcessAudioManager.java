// Stand-in for the speech SDK's com.baidu.speech.process.ProcessAudioManager (SDK not served; the
// real one splits dual-mic / beamformed earbud audio natively). This one hands the streams it is
// given straight to the ASR "infile" readers: the infile paths are "#Class.method()" references
// the ASR stand-in resolves, as the SDK does. Callers: trans/link/TransCommand, DualTransCommand.
package com.baidu.speech.process;

import java.io.InputStream;

public class ProcessAudioManager {
    private static final ProcessAudioManager INSTANCE = new ProcessAudioManager();
    private static final String PREFIX = "#" + ProcessAudioManager.class.getName();

    private volatile InputStream infile, left, right;

    public static ProcessAudioManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void uninit() {
        infile = left = right = null;
    }

    public void initInfileInputStream(InputStream in, String unused) {
        infile = in;
    }

    public void processData(InputStream first, InputStream second, int modelId) {
        left = first;
        right = second;
    }

    public String getInfilePathBeam() {
        return PREFIX + ".getInfileStream()";
    }

    public String getLeftPath() {
        return PREFIX + ".getLeftStream()";
    }

    public String getRightPath() {
        return PREFIX + ".getRightStream()";
    }

    public String getBeamLeftPath() {
        return getLeftPath();
    }

    public String getBeamRightPath() {
        return getRightPath();
    }

    public static InputStream getInfileStream() {
        return INSTANCE.infile;
    }

    public static InputStream getLeftStream() {
        return INSTANCE.left;
    }

    public static InputStream getRightStream() {
        return INSTANCE.right;
    }
}
