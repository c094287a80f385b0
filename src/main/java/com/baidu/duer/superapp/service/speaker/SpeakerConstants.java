/*
 * Empty final class with no fields, constructors or methods declared.
 */
package com.baidu.duer.superapp.service.speaker;

public final class SpeakerConstants {
}
