/*
 * Describes one group of utterances tied to a url, with an optional type and parameter map, for
 * listing inside a custom client context payload. Every field is a plain reference with a getter
 * and setter, and the short constructor fills only utterances and url.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CustomClientContextHyperUtterace implements Serializable {

    /**
     * Stored by reference, so later changes to the caller's list show through this object.
     */
    private List<String> utterances;
    private String type;
    private Map<String, Object> params;
    private String url;

    public CustomClientContextHyperUtterace() {
    }

    /**
     * Passes null for type and params, which stay null until set.
     */
    public CustomClientContextHyperUtterace(List<String> utterances, String url) {
        this(utterances, null, null, url);
    }

    /**
     * Stores every argument as given, with no null checks or copies.
     */
    public CustomClientContextHyperUtterace(List<String> utterances, String type, Map<String, Object> params, String url) {
        this.utterances = utterances;
        this.type = type;
        this.params = params;
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUtterances() {
        return utterances;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUtterances(List<String> utterances) {
        this.utterances = utterances;
    }
}
