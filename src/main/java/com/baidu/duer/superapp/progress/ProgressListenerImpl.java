package com.baidu.duer.superapp.progress;

import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;

/**
 * The web page's call entry: 0 opens the call screen (the dial pad), 1 calls at once by voice; both go
 * through the app's local-page links, which need the connected earbuds.
 */
public class ProgressListenerImpl implements ProgressListener {

    @Override
    public void onProgress(int progress) {
        SchemeDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=" + (progress == 0 ? "callByDialPad" : "callByAsr"));
    }
}
