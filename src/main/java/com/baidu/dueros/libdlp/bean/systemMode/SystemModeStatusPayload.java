/*
 * Payload describing system modes: the current mode plus the list of modes, each a name and a
 * numeric id.
 */
package com.baidu.dueros.libdlp.bean.systemMode;

import com.baidu.dueros.libdlp.bean.Payload;

public class SystemModeStatusPayload extends Payload{
    public Mode currentMode;
    public Mode[] modes;
    public static class Mode{
        public String name;
        public Integer id;
    }
}
