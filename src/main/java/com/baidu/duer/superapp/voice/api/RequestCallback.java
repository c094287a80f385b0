package com.baidu.duer.superapp.voice.api;

import java.util.HashMap;

/**
 * Reports a send outcome. Success carries header values as string pairs, and failure carries
 * nothing.
 */
public interface RequestCallback {
    /**
     * Method to send successfully
     *
     * @param header
     */
    void onSuccess(HashMap<String, String> header);

    /**
     * Method on send failure
     */
    void onFailed();
}
