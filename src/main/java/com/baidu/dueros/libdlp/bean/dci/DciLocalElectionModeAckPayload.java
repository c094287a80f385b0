/*
 * Payload subtype with no fields; carries only the inherited raw message.
 */
package com.baidu.dueros.libdlp.bean.dci;

import com.baidu.dueros.libdlp.bean.Payload;

public class DciLocalElectionModeAckPayload extends Payload {
}
