/*
 * Gson-mapped product record whose JSON keys app_id and app_name are exposed under product naming.
 * getProductId and setProductId read and write appId, and the name accessors use appName.
 */
package com.baidu.dueros.libopenapi.bean;

import com.baidu.dueros.common.NotProguard;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class ProductInfo {

    @SerializedName("app_id")
    private String appId;
    @SerializedName("app_name")
    private String appName;
    /**
     * clientId is read from and written to the exact key named in this annotation, not to a key
     * called clientId.
     */
    @SerializedName("cliend_id")
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public String getProductId() {
        return appId;
    }

    public String getProductName() {
        return appName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setProductId(String productId) {
        this.appId = productId;
    }

    public void setProductName(String productName) {
        this.appName = productName;
    }
}
