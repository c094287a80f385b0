/*
 * Empty class with no fields or methods; an instance carries no data beyond its type.
 */
package com.baidu.duer.supperapp.dmaota.event;

public class OtaEvent {
}
