/*
 * Carries the settings for a list container: where its items come from, the preset items, URL or
 * JSON text, and the footer and pull-to-refresh flags that ListContainer reads when it builds its
 * views. setList, setDataUrl and setJsonString each also set dataSource to ENTITY, SERVER or
 * STRING, so the last of these calls decides it; CUSTOM is the default.
 */
package com.baidu.android.skeleton.container.container;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.base.BaseContainerData;

import java.util.List;

public class ListInfo extends BaseContainerData {
    private static final long serialVersionUID = 5866522837870687444L;
    public DataSource dataSource = DataSource.CUSTOM;

    /**
     * These fields are public; assigning them directly leaves dataSource unchanged, unlike the
     * setters below.
     */
    public List<CommonItemInfo> list;
    public String dataUrl;
    public String jsonString;
    public String id;
    public String name;
    public String title;
    /**
     * When true, ListContainer attaches no footer or load-more listener.
     */
    public boolean isFooterViewInvisible = false;
    /**
     * When true, ListContainer installs the refresh header and also posts the list field as a
     * success before every fetch.
     */
    public boolean isPullToRefreshEnable = false;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public List<CommonItemInfo> getList() {
        return list;
    }

    public void setList(List<CommonItemInfo> list) {
        this.list = list;
        dataSource = DataSource.ENTITY;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public String getDataUrl() {
        return this.dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
        dataSource = DataSource.SERVER;
    }

    public String getJsonString() {
        return this.jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
        dataSource = DataSource.STRING;
    }

    public boolean isFooterViewInvisible() {
        return isFooterViewInvisible;
    }

    public void setIsFooterViewInvisible(boolean isFooterViewInvisible) {
        this.isFooterViewInvisible = isFooterViewInvisible;
    }

    public boolean isPullToRefreshEnable() {
        return isPullToRefreshEnable;
    }

    public void setPullToRefreshEnable(boolean isPullToRefreshEnable) {
        this.isPullToRefreshEnable = isPullToRefreshEnable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public enum DataSource {
        SERVER,
        STRING,
        ENTITY,
        CUSTOM
    }
}
