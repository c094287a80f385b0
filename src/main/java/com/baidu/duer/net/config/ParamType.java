/*
 * Two ways a request's parameters are sent: form or string.
 */
package com.baidu.duer.net.config;

public enum ParamType {
    /**
     * 表单提交类型
     */
    form,
    /**
     * 字符串传输类型
     */
    string
}
