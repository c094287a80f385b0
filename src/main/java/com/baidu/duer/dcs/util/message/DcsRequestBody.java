package com.baidu.duer.dcs.util.message;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * Body of one request to the cloud: the client contexts and the event.
 */
public class DcsRequestBody implements Serializable {
    private List<ClientContext> clientContext;
    private Event event;

    public DcsRequestBody(List<ClientContext> clientContext, Event event) {
        this.clientContext = clientContext;
        this.event = event;
    }

    public List<ClientContext> getClientContext() {
        return clientContext;
    }

    public Event getEvent() {
        return event;
    }

    public String getEventName() {
        return event == null || event.header == null ? null : event.header.getName();
    }

    public String toJsonBody() {
        return JSON.toJSONString(this);
    }
}
