/*
 * Keeps a stack of UiControlHandlers and routes the custom-interaction module's events to the one
 * on top, the last in the list. init must run first: it creates the list, then installs a context
 * provider and an interaction listener on the engine's CustomUserInteractionModule. Both delegate
 * to the top handler. Handlers are keyed by type, so at most one handler per type is held.
 */
package com.baidu.duer.superapp.core.uicontrol;

import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.CustomUserInteractionModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;
import com.baidu.duer.superapp.di.VoiceManager;

import com.orhanobut.logger.Logger;

import java.util.LinkedList;

/**
 * 屏幕控制器管理类
 */

public class UiControlManager {

    /**
     * Set only at the end of init, after the list exists and the module hooks are installed;
     * handlers check it before touching the list.
     */
    private volatile boolean initialized;

    /**
     * Ordered bottom to top; the last element receives events and supplies the context payload.
     */
    private LinkedList<UiControlHandler> handlers;

    private CustomUserInteractionModule.ClientContextProvider payloadProvider;

    private CustomUserInteractionModule.InteractionListener listener;

    private static volatile UiControlManager instance;

    private UiControlManager() {
    }

    /**
     * Double-checked locking on the class, with the volatile field, creates exactly one instance
     * even when first called from several threads.
     */
    public static UiControlManager getInstance() {

        if (instance == null) {
            synchronized (UiControlManager.class) {
                if (instance == null) {
                    instance = new UiControlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取栈顶控制器
     */
    private UiControlHandler getTopHandler() {

        if (handlers.isEmpty()) {
            return null;
        } else {
            return handlers.getLast();
        }
    }

    private void handleClickLink(ClickLinkPayload payload) {

        // With no registered handler the click is dropped.
        if (!handlers.isEmpty()) {
            UiControlHandler handler = handlers.getLast();

            Logger.t("UiControlManager").d("handleClickLink:: UiControlHandler=" + handler);

            handler.onClickLink(payload);
        }
    }

    private void handleUnknownUtterance(HandleUnknownUtterancePayload payload) {

        if (!handlers.isEmpty()) {
            handlers.getLast().onHandleUnknownUtterance(payload);
        }
    }

    void addHandler(UiControlHandler newHandler) {

        // An empty stack takes the new handler directly, with no type search needed.
        if (handlers.isEmpty()) {
            handlers.addLast(newHandler);
            return;
        }

        UiControlHandler existenceHandler = null;

        for (UiControlHandler handler : handlers) {
            if (handler.getHandlerType() == newHandler.getHandlerType()) {
                existenceHandler = handler;
                break;
            }
        }

        // A handler of the same type is moved to the top and kept instead of the new one. For
        // example, [A(type 1), B(type 2)] plus C(type 1) gives [B, A], and C is not stored.
        if (existenceHandler != null) {
            handlers.remove(existenceHandler);
            handlers.addLast(existenceHandler);
            return;
        }

        handlers.addLast(newHandler);
    }

    void removeHandler(UiControlHandler newHandler) {


        // Matching is by type, not identity. Leaving the loop right after remove avoids continuing
        // to iterate a list that has just changed.
        for (UiControlHandler handler : handlers) {
            if (handler.getHandlerType() != newHandler.getHandlerType()) {
                continue;
            }

            handlers.remove(handler);
            break;
        }
    }

    public void init() {

        handlers = new LinkedList<>();

        payloadProvider = new CustomUserInteractionModule.ClientContextProvider() {
            @Override
            public Payload getContextPayload() {

                // A null payload is returned when no handler is registered.
                if (getTopHandler() == null) {
                    return null;
                }

                return getTopHandler().getPayload();
            }
        };

        listener = new CustomUserInteractionModule.InteractionListener() {
            @Override
            public void onClickLink(ClickLinkPayload mClickLinkPayload) {
                handleClickLink(mClickLinkPayload);
            }

            @Override
            public void onHandleUnknownUtterance(HandleUnknownUtterancePayload payload) {
                handleUnknownUtterance(payload);
            }
        };

        // Requires the voice engine to exist already, since the module is looked up on it.
        CustomUserInteractionModule interactionModule = VoiceManager.getInstance().getEngine().getDeviceModule(CustomUserInteractionModule.class);
        interactionModule.addInteractionListener(listener);
        interactionModule.setClientContextProvider(payloadProvider);

        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
