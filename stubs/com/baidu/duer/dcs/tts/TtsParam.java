// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.tts;

public class TtsParam {
    public String pid, key, appId, licenseFile, speechModelFile;
    public int mixmode, speaker, rate, aue, pitch, volume;

    public void setPid(String pid) { this.pid = pid; }

    public void setKey(String key) { this.key = key; }

    public void setAppId(String appId) { this.appId = appId; }

    public void setLicenseFile(String licenseFile) { this.licenseFile = licenseFile; }

    public void setSpeechModelFile(String speechModelFile) { this.speechModelFile = speechModelFile; }

    public void setMixmode(int mixmode) { this.mixmode = mixmode; }

    public void setSpeaker(int speaker) { this.speaker = speaker; }

    public void setRate(int rate) { this.rate = rate; }

    public void setAue(int aue) { this.aue = aue; }

    public void setPitch(int pitch) { this.pitch = pitch; }

    public void setVolume(int volume) { this.volume = volume; }
}
