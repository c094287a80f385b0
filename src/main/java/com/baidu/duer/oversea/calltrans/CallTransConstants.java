package com.baidu.duer.oversea.calltrans;

/**
 * 常量
 */
public class CallTransConstants {
    /**
     * 默认数量
     */
    public static final int DEFAULT_COUNT = 12;
    
}
