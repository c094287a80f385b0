/*
 * Routes each translation result to the listener. For a final result it also passes a display copy
 * from getFinalResultData to the inserter. Either collaborator may be unset, and its call is then
 * skipped.
 */
package com.baidu.duer.superapp.trans.data;

public class DefaultTransController implements TransController {
    private TransDataInserter inserter;
    private TransResultListener listener;
    @Override
    public void finish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void dispatch(TransData transData) {
        // The listener is told first, so the open row is updated before the result row is added.
        if (transData.isFinalResult()) {
            if (listener != null) {
                listener.onResult(transData);
            }
            if (inserter != null) {
                inserter.insert(transData.getFinalResultData());
            }
        } else {
            if (listener != null) {
                listener.onResult(transData);
            }
        }
    }

    @Override
    public void setInserter(TransDataInserter inserter) {
        this.inserter = inserter;
    }

    @Override
    public void setListener(TransResultListener listener) {
        this.listener = listener;
    }
}
