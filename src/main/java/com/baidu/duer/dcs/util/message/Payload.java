package com.baidu.duer.dcs.util.message;

import java.io.Serializable;

/**
 * Body of a directive, event or client context. Subclasses add the fields of one message.
 */
public class Payload implements Serializable {
}
