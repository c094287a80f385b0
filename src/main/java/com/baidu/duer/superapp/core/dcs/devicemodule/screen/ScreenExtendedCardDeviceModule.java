/*
 * Handles extended-card screen directives from the DCS engine along two paths. Weather directives
 * go straight to the registered WeatherRenderListener callbacks on the calling thread.
 * Player-info, audio-list and album-list directives first have their token copied into the
 * ScreenDevice module, and are then posted on the default EventBus as a RenderPayloadEvent, with
 * the dialog request id when the header carries one. supportPayload maps the four namespaced
 * directive names to their payload classes, and handleDirective rejects any other name with an
 * exception. The listener list is shared by registration, dispatch and release.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAlbumListPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAudioListPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPayloadEvent;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderWeatherPayload;
import com.baidu.duer.superapp.di.VoiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class ScreenExtendedCardDeviceModule extends BaseDeviceModule {
    /**
     * A copy-on-write list lets listeners be added or removed while notifyWeatherRendered is
     * iterating; each loop walks a snapshot and never throws ConcurrentModificationException.
     */
    private List<WeatherRenderListener> listeners = new CopyOnWriteArrayList<>();

    public ScreenExtendedCardDeviceModule(IMessageSender messageSender) {
        super(ScreenApiConstants.NAMESPACE_EXTEND, messageSender);
    }

    /**
     * A listener already present, compared by equals, is not added again, so no listener is called
     * twice for one directive.
     */
    public void addWeatherRenderListener(WeatherRenderListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeWeatherRenderListener(WeatherRenderListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.header.getName();
        if (name.equals("RenderWeather")) {
            // The cast relies on the engine having built this payload from the class that
            // supportPayload maps to RenderWeather.
            RenderWeatherPayload payload = (RenderWeatherPayload) directive.getPayload();
            notifyWeatherRendered(payload);
        } else if ("RenderPlayerInfo".equals(name)
                || "RenderAudioList".equals(name)
                || "RenderAlbumList".equals(name)) {
            // Kept as the base Payload type, because cacheToken works out the concrete type
            // itself.
            Payload payload = directive.getPayload();
            dispatchPayload(payload, directive.header);
        } else {
            // Any other name is rejected with UNSUPPORTED_OPERATION, including HtmlView and
            // RenderCard from the same constants.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "VoiceOutput cannot handle the directive");
        }
    }

    private void dispatchPayload(Payload payload, Header header) {
        // The token is cached before the event is posted, so a subscriber that reacts to the event
        // already finds it set on ScreenDevice.
        cacheToken(payload);
        String dialogRequestId = null;
        // The id is read only from a DialogRequestIdHeader; a plain Header or a null header leaves
        // it null, and the event is still posted.
        if (header != null && header instanceof DialogRequestIdHeader) {
            dialogRequestId = ((DialogRequestIdHeader) header).getDialogRequestId();
        }
        EventBus.getDefault().post(new RenderPayloadEvent(payload, dialogRequestId));
    }


    @Override
    public void release() {
        // Drops every weather listener, so later RenderWeather directives notify no one.
        listeners.clear();
    }


    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        // Each key is the extended-card namespace directly followed by the directive name. The
        // three non-weather keys must match the names that handleDirective forwards to
        // dispatchPayload.
        map.put(getNameSpace() + "RenderWeather", RenderWeatherPayload.class);
        map.put(getNameSpace() + "RenderPlayerInfo", RenderPlayerInfoPayload.class);
        map.put(getNameSpace() + "RenderAudioList", RenderAudioListPayload.class);
        map.put(getNameSpace() + "RenderAlbumList", RenderAlbumListPayload.class);
        return map;
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    private void notifyWeatherRendered(RenderWeatherPayload payload) {
        // A listener that throws stops the listeners after it, and the exception propagates out of
        // handleDirective.
        for (WeatherRenderListener listener : listeners) {
            listener.onWeatherRendered(payload);
        }
    }

    /**
     * Cache token to ScreenDevice
     */
    private void cacheToken(Payload payload) {
        // A token is read only from the three render payload types; any other payload leaves it
        // null, and nothing is cached.
        String token = null;
        if (payload instanceof RenderPlayerInfoPayload) {
            RenderPlayerInfoPayload renderPlayerInfoPayload = (RenderPlayerInfoPayload) payload;
            token = renderPlayerInfoPayload.getToken();
        } else if (payload instanceof RenderAudioListPayload) {
            RenderAudioListPayload audioListPayload = (RenderAudioListPayload) payload;
            token = audioListPayload.getToken();
        } else if (payload instanceof RenderAlbumListPayload) {
            RenderAlbumListPayload audioListPayload = (RenderAlbumListPayload) payload;
            token = audioListPayload.getToken();
        }

        // TextUtils.isEmpty is true for both null and empty strings, so a missing token leaves the
        // ScreenDevice's previous token unchanged.
        if (!TextUtils.isEmpty(token)) {

            // Precondition: the VoiceManager engine exists and has a ScreenDevice module
            // registered; otherwise this chain throws.
            VoiceManager.getInstance()
                    .getEngine()
                    .getDeviceModule(ScreenDevice.class)
                    .setToken(token);
        }

    }


    /**
     * Callback for RenderWeather directives, called once per directive for each registered
     * listener.
     */
    public interface WeatherRenderListener {

        void onWeatherRendered(RenderWeatherPayload payload);

    }
}
