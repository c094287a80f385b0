// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.recorder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseAudioRecorder {
    public interface IRecorderListener {
        void onData(byte[] data);

        void onError(String errorMessage);
    }

    public static class SimpleRecorderListener implements IRecorderListener {
        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onError(String errorMessage) {
        }
    }

    protected final List<IRecorderListener> recorderListeners = new CopyOnWriteArrayList<>();

    public abstract void startRecord();

    public abstract void stopRecord();

    public void addRecorderListener(IRecorderListener listener) {
        if (!recorderListeners.contains(listener)) {
            recorderListeners.add(listener);
        }
    }

    public void removeRecorderListener(IRecorderListener listener) {
        recorderListeners.remove(listener);
    }

    protected void fireData(byte[] data) {
        for (IRecorderListener l : recorderListeners) {
            l.onData(data);
        }
    }

    protected void fireError(String errorMessage) {
        for (IRecorderListener l : recorderListeners) {
            l.onError(errorMessage);
        }
    }

    public void release() {
        recorderListeners.clear();
    }
}
