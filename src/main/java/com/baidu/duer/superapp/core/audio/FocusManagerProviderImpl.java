package com.baidu.duer.superapp.core.audio;

/**
 * The app's one media focus manager (FocusManagerProvider, looked up through Skeleton): every lookup
 * hands out the same AudioFocusManager, so the feed's videos and the app's audio take and give up
 * focus through one listener.
 */
public class FocusManagerProviderImpl implements FocusManagerProvider {
    private static AudioFocusManager focusManager;

    @Override
    public AudioFocusManager getFocusManager() {
        synchronized (FocusManagerProviderImpl.class) {
            if (focusManager == null) {
                // type 0: media playback with full focus (1 is the assistant's speech)
                focusManager = new AudioFocusManager(0);
            }
            return focusManager;
        }
    }
}
