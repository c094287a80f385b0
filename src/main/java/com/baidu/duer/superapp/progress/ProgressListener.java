/*
 * Callback that receives progress updates as a plain int value.
 */
package com.baidu.duer.superapp.progress;

public interface ProgressListener {
    void onProgress(int progress);
}
