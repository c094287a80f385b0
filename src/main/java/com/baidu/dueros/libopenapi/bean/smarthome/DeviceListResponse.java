/*
 * Gson-mapped device list reply holding Appliance entries, groups of appliances and an enabled
 * flag. Each Group carries an id, a name, a creation time and a list of appliance ids.
 */
package com.baidu.dueros.libopenapi.bean.smarthome;

import com.baidu.dueros.common.NotProguard;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@NotProguard
public class DeviceListResponse {
    private List<Appliance> appliances;
    private List<Group> groups;
    /**
     * Read from the key isenable; when that key is absent, the field keeps its default of false.
     */
    @SerializedName("isenable")
    private boolean isEnabled;

    public List<Appliance> getAppliances() {
        return this.appliances;
    }

    public List<Group> getGroups() {
        return this.groups;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public void setAppliances(List<Appliance> appliances) {
        this.appliances = appliances;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public static class Group {
        private List<String> applianceIds;
        /**
         * Kept as the raw string from create_time; no date parsing happens here.
         */
        @SerializedName("create_time")
        private String createTime;
        private String id;
        private String name;

        public String getCreateTime() {
            return this.createTime;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
