/*
 * Empty public class; only the implicit default constructor exists.
 */
package com.baidu.duer.superapp.service.speaker;

public class SpeakerSettings {
}
