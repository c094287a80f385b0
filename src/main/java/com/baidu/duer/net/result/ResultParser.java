/*
 * Base for turning a response string into a T; subclasses implement parse.
 */
package com.baidu.duer.net.result;

/**
 * 请求返回数据转换成自定任务实体的基类
 */
public abstract class ResultParser<T> {
    public Class<T> cls = null;
    /**
     * Stays null unless the two-argument constructor sets it.
     */
    public Class frameCls = null;

    public ResultParser(Class<T> cls) {
        this.cls = cls;
    }


    public ResultParser(Class<T> cls, Class frameCls) {
        this.cls = cls;
        this.frameCls = frameCls;
    }

    /**
     * 转换方法
     *
     * @param t 是需要转换的字符串
     * @return 自定义的实体
     */
    public abstract T parse(String t);
}
