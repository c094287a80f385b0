/*
 * Contract for sending a pass-through payload string, plus a constant field that holds the single
 * Companion instance.
 */
package com.baidu.duer.superapp.service.dma;

import org.jetbrains.annotations.NotNull;

public interface PassThroughController {

    final class Companion {

        static final Companion INSTANCE = new Companion();

        /**
         * Because this constructor is private, INSTANCE stays the only Companion.
         */
        private Companion() {
        }

    }

    @NotNull
    Companion companion = Companion.INSTANCE;

    /**
     * 发送透传消息
     *
     * @param payload 消息内容
     */
    void sendPassThroughCommand(@NotNull String payload);
}
