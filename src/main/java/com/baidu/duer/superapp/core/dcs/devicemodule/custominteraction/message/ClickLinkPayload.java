/*
 * Carries a click-link directive's target url and optional parameter map to interaction listeners.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.Map;

public class ClickLinkPayload extends Payload implements Serializable{
    /**
     * An empty string by default, so a no-arg instance returns a non-null url; the setter and the
     * two-argument constructor still accept null.
     */
    private String url = "";
    /**
     * Null unless set; the map is stored by reference, not copied.
     */
    private Map<String, Object> params;

    public ClickLinkPayload() {

    }

    public ClickLinkPayload(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
