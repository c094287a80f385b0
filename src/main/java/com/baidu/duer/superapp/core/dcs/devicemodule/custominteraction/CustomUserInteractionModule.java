/*
 * A device module for one namespace that takes in directives, tells an optional directive listener
 * about each one, and then passes click-link and unknown-utterance payloads to every registered
 * interaction listener. It also builds its client context from an optional provider, and sends
 * speak-requested events tagged with the dialog request id active at send time. supportPayload
 * pairs namespace-plus-name keys with the payload classes that the casts in handleDirective
 * expect. release drops the provider and the interaction listeners, while the directive listener
 * and message sender stay set.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.SpeakRequestedPayload;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ai.dueros.device_interface.extensions.custom_user_interaction
 */
public class CustomUserInteractionModule extends BaseDeviceModule {
    private ClientContextProvider clientContextProvider;
    /**
     * Copy-on-write, so a dispatch loop iterates a snapshot while listeners are added or cleared,
     * with no ConcurrentModificationException; null entries are accepted here and skipped at
     * dispatch.
     */
    private List<InteractionListener> interactionListeners;
    /**
     * A single slot: a later set replaces the earlier listener, and null turns the callback off.
     */
    private DirectiveListener directiveListener;
    /**
     * Read at each send, so an event carries the id active at that moment rather than at
     * construction.
     */
    private DialogRequestIdHandler dialogRequestIdHandler;

    public CustomUserInteractionModule(IMessageSender messageSender,
                                       DialogRequestIdHandler dialogRequestIdHandler) {
        super(ApiConstants.NAMESPACE, messageSender);
        this.dialogRequestIdHandler = dialogRequestIdHandler;
        interactionListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Runs before the name check, so the listener also sees directives that are then rejected as
     * unsupported.
     */
    private void fireOnDirective(Directive directive) {
        if (directiveListener != null) {
            directiveListener.onDirective(directive);
        }
    }

    /**
     * Calls listeners in registration order on the caller's thread; if one throws, the rest are
     * not called for that directive.
     */
    private void dispatchClickLink(ClickLinkPayload payload) {
        for (InteractionListener listener : interactionListeners) {
            if (listener != null) {
                listener.onClickLink(payload);
            }
        }
    }

    private void dispatchHandleUnknownUtterance(HandleUnknownUtterancePayload payload) {
        for (InteractionListener listener : interactionListeners) {
            if (listener != null) {
                listener.onHandleUnknownUtterance(payload);
            }
        }
    }


    /**
     * Wraps the header and payload in one event and hands it to the message sender with null as
     * the second argument.
     */
    private void sendCustomUserRequest(String name, Header header, Payload payload) {
        Event event = new Event(header, payload);

        messageSender.sendEvent(event, null);
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per directive.
     */
    public void addInteractionListener(InteractionListener listener) {
        interactionListeners.add(listener);
    }

    @Override
    public ClientContext clientContext() {
        Header header = new Header(ApiConstants.NAMESPACE, ApiConstants$Events$InteractionState.NAME);

        // Reads the field once, so a concurrent set or release cannot turn it null between the
        // check and the call.
        ClientContextProvider provider = clientContextProvider;
        // With no provider set, the context carries an empty Payload rather than null.
        Payload payload = provider != null ? provider.getContextPayload() : new Payload();
        return new ClientContext(header, payload);
    }

    public void setClientContextProvider(ClientContextProvider provider) {
        this.clientContextProvider = provider;
    }

    public void setDirectiveListener(DirectiveListener listener) {
        this.directiveListener = listener;
    }

    /**
     * Example: with active id "abc" and content "hi", the header is namespace, SpeakRequested,
     * "abc", and the payload content is "hi".
     */
    public void sendSpeakRequested(String content) {
        String dialogRequestId = dialogRequestIdHandler.getActiveDialogRequestId();
        String name = ApiConstants$Events$SpeakRequested.NAME;
        DialogRequestIdHeader header = new DialogRequestIdHeader(ApiConstants.NAMESPACE, name, dialogRequestId);
        SpeakRequestedPayload payload = new SpeakRequestedPayload();
        payload.setContent(content);
        sendCustomUserRequest(name, header, payload);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {

        fireOnDirective(directive);

        // Names are compared exactly; a payload not of the mapped class makes the cast throw
        // ClassCastException rather than HandleDirectiveException.
        String name = directive.getName();
        if (ApiConstants$Directives$ClickLink.NAME.equals(name)) {
            dispatchClickLink((ClickLinkPayload) directive.getPayload());
        } else if (ApiConstants$Directives$HandleUnknownUtterance.NAME.equals(name)) {
            dispatchHandleUnknownUtterance((HandleUnknownUtterancePayload) directive.getPayload());
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "CustomUserInteractionDeviceModule cannot handle the directive");
        }
    }

    @Override
    public void release() {
        // After this, clientContext falls back to an empty payload and directives reach no
        // interaction listener, though the directive listener still fires.
        this.clientContextProvider = null;

        interactionListeners.clear();
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> hashMap = new HashMap<>();
        // Keys join namespace and name with no separator, such as the namespace string followed
        // directly by ClickLink.
        hashMap.put(getNameSpace() + ApiConstants$Directives$ClickLink.NAME,
                ClickLinkPayload.class);
        hashMap.put(getNameSpace() + ApiConstants$Directives$HandleUnknownUtterance.NAME,
                HandleUnknownUtterancePayload.class);
        return hashMap;
    }

    /**
     * Asked anew on each clientContext call, so the reported context reflects the provider's state
     * at that moment.
     */
    public interface ClientContextProvider {


        Payload getContextPayload();
    }


    /**
     * Receives every directive before it is dispatched or rejected.
     */
    public interface DirectiveListener {

        void onDirective(Directive directive);
    }

    /**
     * Each callback gets the payload already cast to its directive's type.
     */
    public interface InteractionListener {

        void onClickLink(ClickLinkPayload payload);

        void onHandleUnknownUtterance(HandleUnknownUtterancePayload payload);
    }
}
