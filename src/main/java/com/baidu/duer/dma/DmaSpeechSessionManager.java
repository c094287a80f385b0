/*
 * Holds the single current speech dialog id for the process in a lazily created singleton. Callers
 * create, set, check or clear the id, and every method synchronizes on the one instance so these
 * steps do not interleave.
 */
package com.baidu.duer.dma;

import com.baidu.duer.dma.utils.Logger;

import java.util.UUID;

/**
 * manage speech dialog id
 */
public class DmaSpeechSessionManager {

    private static final String TAG = "DmaSpeechSessionManager";


    private String activeSpeechDialogId;
    private DmaSpeechSessionManager() {
    }

    /**
     * The holder defers creating the instance until getInstance first runs, and class
     * initialisation ensures only one instance exists even with concurrent first calls.
     */
    private static class SingleTonHolder {
        private static final DmaSpeechSessionManager INSTANCE = new DmaSpeechSessionManager();
    }

    public static DmaSpeechSessionManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public synchronized String createActiveSpeechDialogId() {
        // Each call replaces the active id with a new random UUID string, so the previous id stops
        // matching.
        activeSpeechDialogId=UUID.randomUUID().toString();
        Logger.d(TAG,"createActiveSpeechDialogId: "+activeSpeechDialogId);
        return activeSpeechDialogId;
    }

    public synchronized String getActiveSpeechDialogId() {
        Logger.d(TAG,"getActiveSpeechDialogId:"+activeSpeechDialogId);
        return this.activeSpeechDialogId;
    }

    public synchronized void invalidActiveSpeechDialogId(){
        // Clears the id to an empty string rather than null.
        this.activeSpeechDialogId="";
        Logger.d(TAG,"invalidActiveSpeechDialogId ");
    }

    public synchronized boolean isActiveSpeechDialogId(String id) {
        // Exact, case-sensitive match; a null id never matches.
        return this.activeSpeechDialogId != null && this.activeSpeechDialogId.equals(id);
    }

    public synchronized void setActiveSpeechDialogId(String activeSpeechDialogId) {
        Logger.d(TAG,"setActiveSpeechDialogId: "+activeSpeechDialogId);
        this.activeSpeechDialogId = activeSpeechDialogId;
    }

}
