/*
 * Field-less class whose type alone carries meaning.
 */
package com.baidu.duer.superapp.core.event;

public class MarkerEvent {

}
