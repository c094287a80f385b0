/*
 * Sits in the dispatcher's package so that tests in other packages can reach
 * DmaDataDispatcher.onControlEnvelope. It calls CmdRequestObserver's non-public check(long)
 * through reflection. Each onControlEnvelope call builds a fresh dispatcher on the caller's
 * context, with a command receiver that ignores every callback. Only the effects on the context's
 * queues and on the customer are therefore visible to the test.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.engine.CmdRequestObserver;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;
import com.baidu.duer.dma.protocol.dma.parser.IDmaCenteralCmdRecieved;

import java.lang.reflect.Method;

/** Test access to package-private steps of the dispatcher and the ack observer. */
public final class DmaDataDispatcherAccess {
    private DmaDataDispatcherAccess() {
    }

    public static void onControlEnvelope(DmaContext context, IDataCustomer customer, Dma.ControlEnvelope envelope) {
        IDmaCenteralCmdRecieved receiver = new IDmaCenteralCmdRecieved() {
            @Override public void onVersionVerify(boolean isVersionCompared) { }
            @Override public void onStartSpeech(Dma.StartSpeech startSpeech) { }
            @Override public void onStopSpeech(Dma.StopSpeech stopSpeech) { }
            @Override public void onSynchronizeState(Dma.State state) { }
            @Override public void onDmaError(String errorMessage, Dma.ErrorCode errorCode) { }
        };
        new DmaDataDispatcher(context, customer, new DmaProtocolVersionProvider(1, 1), receiver).onControlEnvelope(envelope);
    }

    public static void check(CmdRequestObserver observer, long now) {
        try {
            // Passing now in explicitly lets timeout tests choose the clock value instead of
            // waiting out a real ack window.
            Method m = CmdRequestObserver.class.getDeclaredMethod("check", long.class);
            m.setAccessible(true);
            m.invoke(observer, now);
        } catch (Exception e) {
            // A reflection failure, or an exception thrown by check and wrapped in
            // InvocationTargetException, surfaces unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
