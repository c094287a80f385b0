/*
 * Named states of a recognition request; TransCommand treats EXIT as idle and PREPARE as just
 * started.
 */
package com.baidu.duer.superapp.trans.link;

public enum AsrEventStatus {
    PREPARE,
    READY,
    BEGIN,
    END,
    PARTIAL,
    TTS_RESULT,
    FINISH,
    EXIT,
    CANCEL,
    ERROR,
}
