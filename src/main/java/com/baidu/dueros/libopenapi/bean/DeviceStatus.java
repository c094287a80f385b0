/*
 * Groups the reported state of a device's speech synthesizer, speaker, audio player and alerts,
 * each under the capitalized JSON key in its SerializedName. AudioPlayerBean adds local timing:
 * saveReviseTime records when a report was uploaded, when the cloud sent it and when it arrived
 * here. getOffsetMs then uses those times to move the reported playback offset forward to the
 * present. The State enum turns the player_activity strings PLAYING, FINISHED and STOPPED into
 * constants that getPlayerActivity and getPlaystate both use.
 */
package com.baidu.dueros.libopenapi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设备状态
 */
public class DeviceStatus implements Serializable {
    @SerializedName("SpeechSynthesizer")
    private SpeechSynthesizerBean speechSynthesizer;

    @SerializedName("Speaker")
    private SpeakerBean speaker;

    @SerializedName("AudioPlayer")
    private AudioPlayerBean audioPlayer;

    @SerializedName("Alerts")
    private AlertMessage alerts;

    public AlertMessage getAlerts() {
        return alerts;
    }

    public AudioPlayerBean getAudioPlayer() {
        return audioPlayer;
    }

    public SpeakerBean getSpeaker() {
        return speaker;
    }

    public SpeechSynthesizerBean getSpeechSynthesizer() {
        return speechSynthesizer;
    }

    public void setAlerts(AlertMessage alerts) {
        this.alerts = alerts;
    }

    public void setAudioPlayer(AudioPlayerBean audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setSpeaker(SpeakerBean speaker) {
        this.speaker = speaker;
    }

    public void setSpeechSynthesizer(SpeechSynthesizerBean speechSynthesizer) {
        this.speechSynthesizer = speechSynthesizer;
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "speechSynthesizer=" + speechSynthesizer +
                ", speaker=" + speaker +
                ", audioPlayer=" + audioPlayer +
                ", alerts=" + alerts +
                '}';
    }

    public static class SpeakerBean implements Serializable {
        /**
         * Read from the key volume but held and exposed under the name volumeX.
         */
        @SerializedName("volume")
        private int volumeX;
        private boolean muted;


        public int getVolumeX() {
            return volumeX;
        }

        public boolean isMuted() {
            return muted;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public void setVolumeX(int volumeX) {
            this.volumeX = volumeX;
        }
    }

    public static class AudioPlayerBean implements Serializable {

        @SerializedName("offset_ms")
        private long offsetMs;
        //播放器的状态：PLAYING、FINISHED、STOPPED
        @SerializedName("player_activity")
        private String playerActivity;
        //正在播放的资源的描述
        @SerializedName("resource")
        private Resource resource;
        private String token;
        //记录流发送的时间（本地）
        private long uploadTime;
        //记录云端时间
        private long msgSendTime;
        //记录流到达本地的时间
        private long localArriveTime;

        //带修正时间的offset
        public long getOffsetMs() {
            // Example: upload 1000, cloud send 1300, local arrival 5000, now 7000, offset 20000;
            // the gap is 300, which is positive, so the result is 7000 - 5000 + 300 + 20000 =
            // 22300.
            long reviseTime = msgSendTime - uploadTime;
            // When the gap is zero or negative, as it is before saveReviseTime has ever run, the
            // correction becomes 0 and the raw offsetMs is returned.
            reviseTime = (reviseTime > 0 ? (System.currentTimeMillis() - localArriveTime + reviseTime) : 0);
            return reviseTime + offsetMs;
        }

        //枚举状态
        public State getPlayerActivity() {
            // Exact, case-sensitive match on the stored string; null or any other text gives a
            // null result.
            if(State.STATE_PLAYING.value.equals(playerActivity))
                return State.STATE_PLAYING;
            if(State.STATE_FINISHED.value.equals(playerActivity))
                return State.STATE_FINISHED;
            if(State.STATE_STOPPED.value.equals(playerActivity))
                return State.STATE_STOPPED;
            return  null;
        }


        //播放状态
        public boolean getPlaystate() {
            // True only for PLAYING; FINISHED, STOPPED, null and unknown strings all give false,
            // so the two middle checks do not change the result.
            if (State.STATE_PLAYING.value.equals(playerActivity))
                return true;
            if (State.STATE_FINISHED.value.equals(playerActivity))
                return false;
            if (State.STATE_STOPPED.value.equals(playerActivity))
                return false;
            return false;
        }

        public Resource getResource() {
            return resource;
        }

        public String getToken() {
            return token;
        }

        //记录上传时间与云端时间
        public void saveReviseTime(long UploadTime, long MsgSendTime) {
            this.uploadTime = UploadTime;
            this.msgSendTime = MsgSendTime;
            this.localArriveTime = System.currentTimeMillis();
        }

        public void setOffsetMs(long offsetMs) {
            this.offsetMs = offsetMs;
        }

        public void setPlayerActivity(String playerActivity) {
            this.playerActivity = playerActivity;
        }

        public void setResource(Resource resource) {
            this.resource = resource;
        }

        public void setToken(String token) {
            this.token = token;
        }


    }

    /**
     * Unlike AudioPlayerBean, returns offset and activity exactly as received, with no time
     * correction and no enum mapping.
     */
    public static class SpeechSynthesizerBean implements Serializable {
        //记录流播放的offset
        @SerializedName("offset_ms")
        private long offsetMs;
        //记录本地播放状态PLAYING、FINISHED
        @SerializedName("player_activity")
        private String playerActivity;
        private String token;

        public long getOffsetMs() {
            return offsetMs;
        }

        public String getPlayerActivity() {
            return playerActivity;
        }

        public String getToken() {
            return token;
        }

        public void setOffsetMs(long offsetMs) {
            this.offsetMs = offsetMs;
        }

        public void setPlayerActivity(String playerActivity) {
            this.playerActivity = playerActivity;
        }

        public void setToken(String token) {
            this.token = token;
        }


    }

    public enum State {
        STATE_PLAYING("PLAYING"), STATE_FINISHED("FINISHED"), STATE_STOPPED("STOPPED");

        /**
         * Private, yet the beans above can read it because they sit in the same top-level class.
         */
        private String value;

        State(String value) {
            this.value = value;
        }
    }
}
