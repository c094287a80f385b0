/*
 * Gson-mapped response with a status, a code and a data object whose list holds music tags, each
 * with a title, a selected flag and a cover image address. TagList.containsSelectedTags lets
 * callers ask whether any tag in that list is marked selected, without walking the list
 * themselves.
 */
package com.baidu.dueros.libopenapi.bean;

import com.baidu.dueros.common.NotProguard;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@NotProguard
public class MusicTagList {
    private int status;
    private String code;
    private TagList data;

    public String getCode() {
        return code;
    }

    public TagList getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(TagList data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class TagList {
        private List<Tag> list;

        /**
         * Scans tags in list order and returns true at the first selected one, so for flags
         * [false, true, false] it stops at the second tag. A null or empty list gives false, while
         * a null element inside the list would throw when isSelected is called on it.
         */
        public boolean containsSelectedTags() {
            if (list!=null && !list.isEmpty()) {
                for (Tag tag : list) {
                    if (tag.isSelected()) {
                        return true;
                    }
                }
            }
            return false;
        }

        public List<Tag> getList() {
            return list;
        }

        public void setList(List<Tag> list) {
            this.list = list;
        }
    }

    public static class Tag {
        private String title;
        private boolean selected;
        /**
         * Gson fills this field from the JSON key cover_url rather than from the field name.
         */
        @SerializedName("cover_url")
        private String coverUrl;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
