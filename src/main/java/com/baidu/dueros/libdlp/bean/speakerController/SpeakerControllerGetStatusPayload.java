/*
 * Empty request body for a speaker status query; it carries no fields.
 */
package com.baidu.dueros.libdlp.bean.speakerController;

import com.baidu.dueros.libdlp.bean.Payload;

public class SpeakerControllerGetStatusPayload extends Payload {
}
