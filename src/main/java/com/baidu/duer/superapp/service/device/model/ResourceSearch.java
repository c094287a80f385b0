/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;

public class ResourceSearch implements Serializable {
}
