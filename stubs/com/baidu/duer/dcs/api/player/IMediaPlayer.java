// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.player;

public interface IMediaPlayer {
    enum PlayState {
        ERROR,
        IDLE,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSED,
        STOPPED,
        COMPLETED
    }

    enum ErrorType {
        MEDIA_ERROR_UNKNOWN("An unknown error occurred"),
        MEDIA_ERROR_INVALID_REQUEST("The request was invalid"),
        MEDIA_ERROR_SERVICE_UNAVAILABLE("The service was unavailable"),
        MEDIA_ERROR_INTERNAL_SERVER_ERROR("The server had an internal error"),
        MEDIA_ERROR_INTERNAL_DEVICE_ERROR("The device had an internal error");

        private final String message;

        ErrorType(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    class MediaResource {
        public String url;
        public String token;
        /** True for a stream the cloud pushes as data rather than a url to open. */
        public boolean isStream;

        public MediaResource(String url) {
            this.url = url;
        }

        public MediaResource(String url, String token) {
            this.url = url;
            this.token = token;
        }

        @Override
        public String toString() {
            return "MediaResource{url='" + url + "', token='" + token + "'}";
        }
    }

    interface IMediaPlayerListener {
        void onInit();

        default void onPrepared() {
        }

        default void onPlaying() {
        }

        void onBufferingStart();

        void onDuration(long duration);

        void onBufferingEnd();

        void onBufferingUpdate(int percent);

        default void onPaused() {
        }

        void onResume();

        void onCompletion();

        default void onStopped() {
        }

        void onUpdateProgress(int percent);

        void onRelease();

        void onError(String utteranceId, ErrorType errorType);
    }

    void play(MediaResource mediaResource);

    void pause();

    void resume();

    void stop();

    void reset();

    void release();

    void seekTo(int milliseconds);

    void setVolume(float volume);

    float getVolume();

    void setMute(boolean mute);

    boolean getMute();

    long getCurrentPosition();

    long getDuration();

    float getBufferPercentage();

    PlayState getPlayState();

    void addMediaPlayerListener(IMediaPlayerListener listener);

    void removeMediaPlayerListener(IMediaPlayerListener listener);
}
