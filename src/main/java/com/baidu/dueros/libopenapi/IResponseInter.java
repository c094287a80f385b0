/*
 * Contract that any custom wrapper deserializer's result must meet: a status and a target item.
 */
package com.baidu.dueros.libopenapi;

import java.io.Serializable;

/**
 * 返回数据接口
 * EntryResponseInter,EntryListResponseInter 均实现此接口，
 * 即，如果自定义json解析器，需要实现此接口。
 *
 * @param <T>
 */
public interface IResponseInter<T> extends Serializable {
    public T getTarget();

    public Status getStatus();

    public void setTarget(T t);
}
