/*
 * Gson-mapped smart-home appliance entry with an id, a list of type strings, a display name and
 * description, a bot logo and bot name, and a guideline object. DeviceListResponse carries a list
 * of these.
 */
package com.baidu.dueros.libopenapi.bean.smarthome;

import com.baidu.dueros.common.NotProguard;
import com.google.gson.JsonObject;

import java.util.List;

@NotProguard
public class Appliance {
    private String applianceId;
    /**
     * Holds whatever type strings the JSON carries; they are plain strings, not DeviceType
     * constants, so no enum matching happens here.
     */
    private List<String> applianceTypes;
    private String botLogo;
    private String botName;
    private String friendlyDescription;
    private String friendlyName;
    /**
     * Kept as an untyped JsonObject, so its keys are not bound to fields; callers must read
     * members themselves and handle any that are absent.
     */
    private JsonObject guideline;

    public String getApplianceId() {
        return this.applianceId;
    }

    public List<String> getApplianceTypes() {
        return this.applianceTypes;
    }

    public String getBotLogo() {
        return this.botLogo;
    }

    public String getBotName() {
        return this.botName;
    }

    public String getFriendlyDescription() {
        return this.friendlyDescription;
    }

    public String getFriendlyName() {
        return this.friendlyName;
    }

    public JsonObject getGuideline() {
        return this.guideline;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public void setApplianceTypes(List<String> applianceTypes) {
        this.applianceTypes = applianceTypes;
    }

    public void setBotLogo(String botLogo) {
        this.botLogo = botLogo;
    }

    public void setBotName(String botName) {
        this.botName = botName;
    }

    public void setFriendlyDescription(String friendlyDescription) {
        this.friendlyDescription = friendlyDescription;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setGuideline(JsonObject guideline) {
        this.guideline = guideline;
    }
}
