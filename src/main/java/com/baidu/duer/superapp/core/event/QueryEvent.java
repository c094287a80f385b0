/*
 * Carries one public query string, set at construction and writable later.
 */
package com.baidu.duer.superapp.core.event;

public class QueryEvent {
    public String query;

    public QueryEvent(String query) {
        this.query = query;
    }
}
