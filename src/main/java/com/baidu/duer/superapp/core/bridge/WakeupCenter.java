package com.baidu.duer.superapp.core.bridge;

import com.baidu.duer.superapp.di.VoiceManager;

import java.util.HashMap;

import logger.core.api.Logger;

public class WakeupCenter {
    private static volatile WakeupCenter instance;
    private HashMap<String, Boolean> wakeupFlags = new HashMap<>();

    private WakeupCenter() {
        initWakeupFlags();
    }

    private void ensureWakeupStarted() {
        Logger.tag("WakeupCenter").debug("ensureStartWakeupAndRecord");
        if (VoiceManager.getInstance().isInitialized()) {
            Logger.tag("WakeupCenter").debug("ensureStartWakeupAndRecord:: isInited");
            VoiceManager.getInstance().getEngine().pauseListening();
        }
    }

    private void ensureWakeupStopped() {
        Logger.tag("WakeupCenter").debug("ensureStopWakeupAndRecord");
        if (VoiceManager.getInstance().isInitialized()) {
            VoiceManager.getInstance().getEngine().cancel();
        }
    }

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
        Logger.tag("WakeupCenter").debug("startWakeupByDefault");
        wakeupFlags.put("default", true);
        refreshWakeup();
    }

    public void stopWakeupByDefault() {
        Logger.tag("WakeupCenter").debug("stopWakeupByDefault");
        wakeupFlags.put("default", false);
        refreshWakeup();
    }

    public void setWakeupFactor(String key, boolean value) {
        updateWakeupFactor(key, value, true);
    }

    public void updateWakeupFactor(String key, boolean value, boolean isStart) {
        Logger.tag("WakeupCenter").debug("syncWakeupFactor, source: " + key + ", value : " + value);
        wakeupFlags.put(key, value);
        evaluateWakeup(isStart);
    }

    public boolean refreshWakeup() {
        return evaluateWakeup(true);
    }

    public boolean evaluateWakeup(boolean start) {
        if (wakeupFlags.get("isNotLogin")) {
            Logger.tag("WakeupCenter").debug("IsNotLogin!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isCallingState")) {
            Logger.tag("WakeupCenter").debug("CallingState!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isOtaRunning")) {
            Logger.tag("WakeupCenter").debug("OtaRunning!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isUnAuthCellularMode")) {
            Logger.tag("WakeupCenter").debug("UnauthorizedCellular!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isShowView")) {
            Logger.tag("WakeupCenter").debug("ShowView!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isStoryView")) {
            Logger.tag("WakeupCenter").debug("StoryView!");
            ensureWakeupStopped();
            return false;
        } else if (wakeupFlags.get("isSpeakerView")) {
            Logger.tag("WakeupCenter").debug("SpeakerView!");
            ensureWakeupStopped();
            return false;
        } else if (!wakeupFlags.get("isDmaConnected")) {
            Logger.tag("WakeupCenter").debug("DMANotConnected");
            ensureWakeupStopped();
            return false;
        } else if ((wakeupFlags.get("isDmaConnected")) && !wakeupFlags.get("isWakeupMode")) {
            Logger.tag("WakeupCenter").debug("UnWakeupMode!");
            ensureWakeupStopped();
            return false;
        } else if (!wakeupFlags.get("default")) {
            ensureWakeupStopped();
            return false;
        } else {
            if (start) {
                ensureWakeupStarted();
            }
            return true;
        }
    }
}
