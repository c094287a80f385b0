/*
 * Contract for routing translation results to a listener and an inserter.
 */
package com.baidu.duer.superapp.trans.data;

public interface TransController {
    void dispatch(TransData transData);
    void finish();
    void setInserter(TransDataInserter inserter);
    void setListener(TransResultListener listener);
}
