/*
 * PcmAudioRecorderImpl subclass whose type makes AudioInputProcessor pick the beamforming SDK
 * string; writeData only delegates.
 */
package com.baidu.duer.superapp.trans.audioinput;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

@KeepClassAll
public class BeamAudioRecorderImpl extends PcmAudioRecorderImpl {

    @Override
    public void writeData(byte[] buffer) {
        super.writeData(buffer);
    }
}
