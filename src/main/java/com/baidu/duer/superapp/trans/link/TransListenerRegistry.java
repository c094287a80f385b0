/*
 * Singleton holding up to two listeners of each kind (result, error and status-message), keyed by
 * engine key. Each put keeps the first listener registered for a key and ignores later ones until
 * it is removed. When a map already holds two keys, a new key clears the map first. Example: with
 * engines A and B registered, C registers, so A and B lose their listeners and only C remains.
 * Getters return null for unknown keys.
 */
package com.baidu.duer.superapp.trans.link;

import com.baidu.duer.superapp.trans.MessageListener;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.link.event.TransCallback;

import java.util.concurrent.ConcurrentHashMap;

public class TransListenerRegistry {

    /**
     * Raw maps; the typed getters cast on the way out, so each map may hold only its matching
     * listener type.
     */
    private ConcurrentHashMap resultListeners;
    private ConcurrentHashMap errorListeners;
    private ConcurrentHashMap transCallbacks;

    private TransListenerRegistry() {
        this.resultListeners = new ConcurrentHashMap(2);
        this.errorListeners = new ConcurrentHashMap(2);
        this.transCallbacks = new ConcurrentHashMap(2);
    }

    public static TransListenerRegistry getInstance() {
        return RegistryHolder.instance;
    }

    private static class RegistryHolder {
        private static final TransListenerRegistry instance = new TransListenerRegistry();
    }

    public void putTransCallback(String engineKey, MessageListener transCallback) {
        // To replace a listener, remove the key first; a second put for the same key does nothing.
        if (!this.transCallbacks.containsKey(engineKey)) {
            if (this.transCallbacks.size() == 2) {
                this.transCallbacks.clear();
            }

            this.transCallbacks.put(engineKey, transCallback);
        }
    }

    public void putErrorListener(String engineKey, ValueListener errorListener) {
        if (this.errorListeners.containsKey(engineKey)) {
            return;
        }
        if (this.errorListeners.size() == 2) {
            this.errorListeners.clear();
        }
        this.errorListeners.put(engineKey, errorListener);
    }

    public void putResultListener(String engineKey, TransCallback resultListener) {
        if (!this.resultListeners.containsKey(engineKey)) {
            if (this.resultListeners.size() == 2) {
                this.resultListeners.clear();
            }

            this.resultListeners.put(engineKey, resultListener);

        }
    }

    public MessageListener getTransCallback(String transEngineKey) {
        return (MessageListener) this.transCallbacks.get(transEngineKey);
    }

    public ValueListener getErrorListener(String transEngineKey) {
        return (ValueListener) this.errorListeners.get(transEngineKey);
    }

    public TransCallback getResultListener(String transEngineKey) {
        return (TransCallback) this.resultListeners.get(transEngineKey);
    }

    public void removeTransCallback(String transEngineKey) {
        this.transCallbacks.remove(transEngineKey);
    }

    public void removeErrorListener(String transEngineKey) {
        this.errorListeners.remove(transEngineKey);
    }

    public void removeResultListener(String transEngineKey) {
        this.resultListeners.remove(transEngineKey);
    }
}
