// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.devicemodule.voiceoutput;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.devicemodule.voiceoutput.message.SpeakPayload;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceOutputDeviceModule extends BaseDeviceModule {
    public interface IVoiceOutputListener {
        void onVoiceOutputStarted();

        void onVoiceOutputFinished();

        void onVoiceOutputResume();

        void onVoiceOutputStop();
    }

    private final List<IVoiceOutputListener> listeners = new CopyOnWriteArrayList<>();

    public VoiceOutputDeviceModule(IMessageSender messageSender) {
        super("ai.dueros.device_interface.voice_output", messageSender);
    }

    public void addVoiceOutputListener(IVoiceOutputListener listener) {
        listeners.add(listener);
    }

    public void removeVoiceOutputListener(IVoiceOutputListener listener) {
        listeners.remove(listener);
    }

    /** Speech output is a host engine: a Speak directive starts and finishes at once. */
    @Override
    public void handleDirective(Directive directive) {
        if ("Speak".equals(directive.getName())) {
            for (IVoiceOutputListener l : listeners) {
                l.onVoiceOutputStarted();
            }
            for (IVoiceOutputListener l : listeners) {
                l.onVoiceOutputFinished();
            }
        }
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    @Override
    public void release() {
        listeners.clear();
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + "Speak", SpeakPayload.class);
        return map;
    }
}
