package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;

/**
 * Badge image drawn on a device card's corner.
 */
public class Corner implements Serializable {
    public String img;
}
