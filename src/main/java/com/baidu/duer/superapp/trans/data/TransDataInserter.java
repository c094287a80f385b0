/*
 * Callback for a finished translation; DataBridge adds each one as a result row.
 */
package com.baidu.duer.superapp.trans.data;

public interface TransDataInserter {
    void insert(TransData transData);
}
