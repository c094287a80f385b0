package com.baidu.duer.superapp.device;

/**
 * The session DeviceSkeletonModule syncs when a DMA device reports CONNECTED, written from that one
 * caller (getStateManager().syncState()). Nothing in this tree opens a session, so
 * DeviceManager.getSession() stays null and the caller skips the sync, as its null check allows.
 */
public class DeviceSession {

    private final StateManager stateManager = new StateManager();

    public StateManager getStateManager() {
        return stateManager;
    }

    public static class StateManager {
        public void syncState() {
        }
    }
}
