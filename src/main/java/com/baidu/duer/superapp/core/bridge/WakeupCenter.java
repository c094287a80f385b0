/*
 * Decides whether wake-word listening may run, using a table of named boolean conditions held by a
 * lazily created singleton. Each setter records one condition and then re-evaluates.
 * evaluateWakeup checks the blocking conditions in a fixed order and cancels the voice engine on
 * the first one it finds; if none blocks, it starts listening when asked. Engine calls are skipped
 * until VoiceManager reports that it is initialized.
 */
package com.baidu.duer.superapp.core.bridge;

import com.baidu.duer.superapp.di.VoiceManager;

import java.util.HashMap;

import com.orhanobut.logger.Logger;

public class WakeupCenter {
    private static volatile WakeupCenter instance;
    /**
     * The initial values leave isDmaConnected false, so evaluation stops wakeup until that flag is
     * set true.
     */
    private HashMap<String, Boolean> wakeupFlags = new HashMap<>();

    private WakeupCenter() {
        initWakeupFlags();
    }

    public void ensureWakeupStarted() {
        Logger.t("WakeupCenter").d("ensureStartWakeupAndRecord");
        // Before VoiceManager is initialized, both start and stop do nothing, so a later
        // evaluation is needed to apply the state.
        if (VoiceManager.getInstance().isInitialized()) {
            Logger.t("WakeupCenter").d("ensureStartWakeupAndRecord:: isInited");
            VoiceManager.getInstance().getEngine().pauseListening();
        }
    }

    public void ensureWakeupStopped() {
        Logger.t("WakeupCenter").d("ensureStopWakeupAndRecord");
        if (VoiceManager.getInstance().isInitialized()) {
            VoiceManager.getInstance().getEngine().cancel();
        }
    }

    /**
     * Double-checked locking on the volatile field builds only one instance, even when the first
     * calls come at the same time.
     */
    public static WakeupCenter getInstance() {
        if (instance == null) {
            synchronized (WakeupCenter.class) {
                if (instance == null) {
                    instance = new WakeupCenter();
                }
            }
        }
        return instance;
    }

    private void initWakeupFlags() {
        wakeupFlags.put("default", true);
        wakeupFlags.put("isNotLogin", false);
        wakeupFlags.put("isCallingState", false);
        wakeupFlags.put("isOtaRunning", false);
        wakeupFlags.put("isUnAuthCellularMode", false);
        wakeupFlags.put("isShowView", false);
        wakeupFlags.put("isStoryView", false);
        wakeupFlags.put("isSpeakerView", false);
        wakeupFlags.put("isAppBackground", false);
        wakeupFlags.put("isHeadSetConnected", false);
        wakeupFlags.put("isDmaConnected", false);
        wakeupFlags.put("isWakeupMode", true);
    }

    public void startWakeupByDefault() {
        Logger.t("WakeupCenter").d("startWakeupByDefault");
        wakeupFlags.put("default", true);
        refreshWakeup();
    }

    public void stopWakeupByDefault() {
        Logger.t("WakeupCenter").d("stopWakeupByDefault");
        wakeupFlags.put("default", false);
        refreshWakeup();
    }

    public void setWakeupFactor(String key, boolean value) {
        // Shorthand that lets listening start when no condition blocks.
        updateWakeupFactor(key, value, true);
    }

    /**
     * With isStart false, a change can stop wakeup but never start it, and the boolean result is
     * discarded.
     */
    public void updateWakeupFactor(String key, boolean value, boolean isStart) {
        Logger.t("WakeupCenter").d("syncWakeupFactor, source: " + key + ", value : " + value);
        wakeupFlags.put(key, value);
        evaluateWakeup(isStart);
    }

    public boolean refreshWakeup() {
        return evaluateWakeup(true);
    }

    public boolean evaluateWakeup(boolean start) {
        // Order decides which log line appears when several conditions block: only the first true
        // one is reported, and every blocking branch stops the engine and returns false. Each key
        // read here gets a value in initWakeupFlags, so get never returns null for them.
        if (wakeupFlags.get("isNotLogin")) {
            Logger.t("WakeupCenter").d("IsNotLogin!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isCallingState")) {
            Logger.t("WakeupCenter").d("CallingState!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isOtaRunning")) {
            Logger.t("WakeupCenter").d("OtaRunning!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isUnAuthCellularMode")) {
            Logger.t("WakeupCenter").d("UnauthorizedCellular!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isShowView")) {
            Logger.t("WakeupCenter").d("ShowView!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isStoryView")) {
            Logger.t("WakeupCenter").d("StoryView!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isSpeakerView")) {
            Logger.t("WakeupCenter").d("SpeakerView!");
            ensureWakeupStopped();
            return false;
        } else if (!wakeupFlags.get("isDmaConnected")) {
            Logger.t("WakeupCenter").d("DMANotConnected");
            ensureWakeupStopped();
            return false;
        } else if ((wakeupFlags.get("isDmaConnected")) && !wakeupFlags.get("isWakeupMode")) {
            Logger.t("WakeupCenter").d("UnWakeupMode!");
            ensureWakeupStopped();
            return false;
        } else if (!wakeupFlags.get("default")) {
            ensureWakeupStopped();
            return false;
        } else {
            // Returns true whenever nothing blocks, even when start is false and the engine is
            // left as it is.
            if (start) {
                ensureWakeupStarted();
            }
            return true;
        }
    }
}
