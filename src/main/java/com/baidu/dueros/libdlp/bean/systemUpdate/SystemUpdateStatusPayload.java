/*
 * Mutable Payload holding system-update status as six plain strings: a state, a message, and a
 * current and a target version, each version with a description. It has a no-argument constructor
 * and one getter and one setter per field. There is no validation or conversion, so each value is
 * whatever a setter or a deserializer stored. Any field left unset reads back as null.
 */
package com.baidu.dueros.libdlp.bean.systemUpdate;

import com.baidu.dueros.libdlp.bean.Payload;

public class SystemUpdateStatusPayload extends Payload{
    private String state;
    private String currentVersionDesc;
    private String targetVersionDesc;
    private String message;
    private String currentVersion;
    private String targetVersion;

    public SystemUpdateStatusPayload() {
    }

    public String getCurrentVersion() {
        return this.currentVersion;
    }

    public String getCurrentVersionDesc() {
        return this.currentVersionDesc;
    }

    public String getMessage() {
        return this.message;
    }

    public String getState() {
        return this.state;
    }

    public String getTargetVersion() {
        return this.targetVersion;
    }

    public String getTargetVersionDesc() {
        return this.targetVersionDesc;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setCurrentVersionDesc(String currentVersionDesc) {
        this.currentVersionDesc = currentVersionDesc;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setTargetVersionDesc(String targetVersionDesc) {
        this.targetVersionDesc = targetVersionDesc;
    }
}
