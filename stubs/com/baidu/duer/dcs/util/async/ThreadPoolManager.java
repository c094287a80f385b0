// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.async;

public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final AsyncCaller ttsAsyncCaller = new AsyncCaller();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public AsyncCaller getTtsAsyncCaller() {
        return ttsAsyncCaller;
    }
}
