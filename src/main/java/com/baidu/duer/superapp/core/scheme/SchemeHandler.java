package com.baidu.duer.superapp.core.scheme;

import java.util.HashMap;

/** Handles the app links registered for one page type with {@link SchemeDispatcher}. */
public interface SchemeHandler {
    /**
     * @param type   the page the link names (its "page" parameter)
     * @param status the link's "status" parameter, or null
     * @param data   every query parameter of the link
     */
    void handle(String type, String status, HashMap<String, String> data);
}
