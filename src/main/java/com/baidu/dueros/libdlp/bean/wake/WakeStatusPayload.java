/*
 * Payload listing wake words in a public ArrayList of strings, which is null until assigned.
 */
package com.baidu.dueros.libdlp.bean.wake;

import com.baidu.dueros.libdlp.bean.Payload;

import java.util.ArrayList;

public class WakeStatusPayload extends Payload {
    public ArrayList<String> wakeWords;
}
