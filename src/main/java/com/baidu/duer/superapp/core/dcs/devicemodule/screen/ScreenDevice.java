/*
 * Fans the five screen render directives out to every registered ScreenPayloadListener, choosing
 * the callback by directive name, and keeps the token of the last RenderCard as the ViewState it
 * reports in clientContext. supportPayload maps the same five names to their payload classes, and
 * the casts in handleDirective depend on that mapping. setToken can also change the reported
 * token, and sendLinkClicked sends a click event under a dialog request id taken from the handler.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.HtmlPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderCardPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderSwanPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderVoiceInputTextPayload;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen interface: hands render directives to its listeners, reports the token on screen and
 * sends LinkClicked events.
 */
public class ScreenDevice extends BaseDeviceModule {

    /**
     * Each listener gets every render directive through the one method matching the directive's
     * name, with the payload already cast to its class.
     */
    public interface ScreenPayloadListener {
        void onRenderVoiceInputText(RenderVoiceInputTextPayload payload);

        void onRenderCard(RenderCardPayload payload);

        void onRenderHint(RenderHintPayload payload);

        void onRenderSwan(RenderSwanPayload payload);

        void onHtml(HtmlPayload payload);
    }

    /** Body of ViewState and LinkClicked. */
    public static class ScreenPayload extends Payload {
        /**
         * ViewState fills only token; LinkClicked fills all four fields from the caller's
         * arguments.
         */
        public String token;
        public String url;
        public String type;
        public boolean needAnsi;
    }

    private final DialogRequestIdHandler dialogRequestIdHandler;
    /**
     * Copy-on-write, so a listener can add or remove listeners during dispatch without disturbing
     * the loop, which iterates over a snapshot.
     */
    private final List<ScreenPayloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a value written by setToken or handleDirective is seen by the next
     * clientContext on any thread.
     */
    private volatile String token;

    public ScreenDevice(IMessageSender messageSender, DialogRequestIdHandler dialogRequestIdHandler) {
        super(ScreenApiConstants.NAMESPACE, messageSender);
        this.dialogRequestIdHandler = dialogRequestIdHandler;
    }

    public void addScreenPayloadListener(ScreenPayloadListener listener) {
        // A listener added twice keeps one entry, so it is not called twice for one directive.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeScreenPayloadListener(ScreenPayloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Replaces the reported token directly; the next RenderCard overwrites it again.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /** Sends LinkClicked for the url under the active dialog request. */
    public void sendLinkClicked(String url, String linkToken, String linkType,
                                IResponseListener responseListener, boolean needAnsi) {
        ScreenPayload payload = new ScreenPayload();
        payload.url = url;
        payload.token = linkToken;
        payload.type = linkType;
        payload.needAnsi = needAnsi;
        // The header carries the dialog request id the handler creates for this click.
        Header header = new DialogRequestIdHeader(getNameSpace(),
                ScreenApiConstants$Events$LinkClicked.NAME,
                dialogRequestIdHandler.createActiveDialogRequestId());
        // The caller's responseListener is handed to the sender with the event.
        messageSender.sendEvent(new Event(header, payload), responseListener);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.getName();
        Payload payload = directive.getPayload();
        // The name is tested once per listener; a name matching none of the five reaches no
        // listener, and with no listeners nothing is called at all.
        for (ScreenPayloadListener listener : listeners) {
            if (ScreenApiConstants$Directives$RenderVoiceInputText.NAME.equals(name)) {
                listener.onRenderVoiceInputText((RenderVoiceInputTextPayload) payload);
            } else if (ScreenApiConstants$Directives$RenderCard.NAME.equals(name)) {
                listener.onRenderCard((RenderCardPayload) payload);
            } else if (ScreenApiConstants$Directives$RenderHint.NAME.equals(name)) {
                listener.onRenderHint((RenderHintPayload) payload);
            } else if (ScreenApiConstants$Directives$RenderSwanView.NAME.equals(name)) {
                listener.onRenderSwan((RenderSwanPayload) payload);
            } else if (ScreenApiConstants$Directives$HtmlView.NAME.equals(name)) {
                listener.onHtml((HtmlPayload) payload);
            }
        }
        // Only a RenderCard changes the reported token, and only after all listeners ran; a card
        // with a null token clears it, while e.g. a RenderHint after card c1 leaves c1.
        if (payload instanceof RenderCardPayload) {
            token = ((RenderCardPayload) payload).token;
        }
    }

    @Override
    public ClientContext clientContext() {
        // The ViewState context carries only the token; url, type and needAnsi stay unset.
        ScreenPayload payload = new ScreenPayload();
        payload.token = token;
        return new ClientContext(new Header(getNameSpace(), ScreenApiConstants$Events$ViewState.NAME), payload);
    }

    @Override
    public void release() {
        // After release, directives reach no listener until one is added again.
        listeners.clear();
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        // The same five names handleDirective dispatches, each mapped to the payload class its
        // cast expects.
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + ScreenApiConstants$Directives$RenderVoiceInputText.NAME,
                RenderVoiceInputTextPayload.class);
        map.put(getNameSpace() + ScreenApiConstants$Directives$RenderCard.NAME, RenderCardPayload.class);
        map.put(getNameSpace() + ScreenApiConstants$Directives$RenderHint.NAME, RenderHintPayload.class);
        map.put(getNameSpace() + ScreenApiConstants$Directives$RenderSwanView.NAME, RenderSwanPayload.class);
        map.put(getNameSpace() + ScreenApiConstants$Directives$HtmlView.NAME, HtmlPayload.class);
        return map;
    }
}
