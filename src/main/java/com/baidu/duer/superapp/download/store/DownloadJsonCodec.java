/*
 * Converts between a DownloadBean with its per-range download parts and one JSON object. Top-level
 * keys hold the shared fields (url, location, userAgent, name, path, length), and a "tasks" array
 * holds one {start, end, already} entry per range. toJson writes both parts. fromJson/readBean
 * rebuild a bean with DownloadTaskBean ranges, while parseTasks/readTasks rebuild ready-to-run
 * RangeDownloadRunnables. Every rebuilt range takes its URL from "location", not "url", so resumed
 * ranges request the address recorded after redirects.
 */
package com.baidu.duer.superapp.download.store;

import com.baidu.duer.superapp.download.bean.DownloadBean;
import com.baidu.duer.superapp.download.bean.DownloadTaskBean;
import com.baidu.duer.superapp.download.task.RangeDownloadRunnable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadJsonCodec {
    /**
     * Writes nothing when either argument is null.
     */
    private static void writeBean(JSONObject object, DownloadBean bean) throws JSONException {
        if (object == null || bean == null) {
            return;
        }

        object.put("url", bean.getUrl());
        object.put("location", bean.getLocation());
        object.put("userAgent", bean.getUserAgent());
        object.put("name", bean.getName());
        object.put("path", bean.getPath());
        object.put("length", bean.getLength());
    }

    /**
     * Returns null for null or empty input, for text that is not valid JSON (the exception is
     * printed and readTasks then gets null), or when there are no ranges.
     */
    public static List<RangeDownloadRunnable> parseTasks(String tasksString) {
        if (tasksString == null || "".equals(tasksString)) {
            return null;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(tasksString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return readTasks(object);
    }

    public static List<RangeDownloadRunnable> readTasks(JSONObject object) {
        if (object == null) {
            return null;
        }
        // An empty array counts as no ranges and gives null, not an empty list.
        JSONArray array = object.optJSONArray("tasks");
        if (array == null || array.length() == 0) {
            return null;
        }

        List<RangeDownloadRunnable> runnables = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject taskObject = array.optJSONObject(i);
            DownloadTaskBean.Builder builder = new DownloadTaskBean.Builder();
            // Shared fields come from the top-level object and the range bounds from the array
            // element; missing keys read as "" or 0.
            DownloadTaskBean taskBean = builder
                    .url(object.optString("location"))
                    .name(object.optString("name"))
                    .path(object.optString("path"))
                    .userAgent(object.optString("userAgent"))
                    .start(taskObject.optLong("start"))
                    .end(taskObject.optLong("end"))
                    .already(taskObject.optLong("already"))
                    .build();
            RangeDownloadRunnable runnable = new RangeDownloadRunnable(taskBean);
            runnables.add(runnable);
        }

        return runnables;
    }

    /**
     * An empty or null list writes no "tasks" key at all, and the readers treat such a record as
     * having no ranges.
     */
    private static void writeTasks(JSONObject object, List<RangeDownloadRunnable> runnableList) throws JSONException{
        if (object == null || runnableList == null || runnableList.size() == 0) {
            return;
        }

        JSONArray array = new JSONArray();

        for (RangeDownloadRunnable runnable : runnableList) {
            JSONObject taskObject = new JSONObject();
            taskObject.put("start", runnable.getTask().getStart());
            taskObject.put("end", runnable.getTask().getEnd());
            // "already" comes from the runnable's live counter, so a snapshot taken mid-download
            // keeps the bytes written so far.
            taskObject.put("already", runnable.getDownloaded());

            array.put(taskObject);
        }

        object.put("tasks", array);
    }

    /**
     * Returns null if any put throws. With a null bean the result holds only the ranges.
     */
    public static JSONObject toJson(final DownloadBean bean, final List<RangeDownloadRunnable> tasks) {
        JSONObject object = new JSONObject();

        try {
            writeBean(object, bean);

            writeTasks(object, tasks);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return object;
    }

    /**
     * Gives null for empty input, for unparsable JSON, or when readBean finds no ranges.
     */
    public static DownloadBean fromJson(String jsonString) {
        if (jsonString == null || "".equals(jsonString)) {
            return null;
        }
        DownloadBean bean = null;
        try {
            JSONObject object = new JSONObject(jsonString);

            bean = readBean(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Missing keys read as "" for strings and 0 for length.
     */
    public static DownloadBean readBean(JSONObject object) {
        if (object == null) {
            return null;
        }
        DownloadBean bean = new DownloadBean.Builder()
                .url(object.optString("url"))
                .fileName(object.optString("name"))
                .userAgent(object.optString("userAgent"))
                .path(object.optString("path"))
                .length(object.optLong("length"))
                .build();
        bean.setLocation(object.optString("location"));

        // A record without ranges yields null even though the bean was already built, so such a
        // record cannot be resumed.
        JSONArray array = object.optJSONArray("tasks");
        if (array == null || array.length() == 0) {
            return null;
        }
        List<DownloadTaskBean> taskBeanList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject taskObject = array.optJSONObject(i);
            DownloadTaskBean.Builder builder = new DownloadTaskBean.Builder();

            // Same field mapping as readTasks, with the URL again taken from "location".
            DownloadTaskBean taskBean = builder
                    .url(object.optString("location"))
                    .name(object.optString("name"))
                    .path(object.optString("path"))
                    .userAgent(object.optString("userAgent"))
                    .start(taskObject.optLong("start"))
                    .end(taskObject.optLong("end"))
                    .already(taskObject.optLong("already"))
                    .build();

            taskBeanList.add(taskBean);
        }

        bean.setDownloadTaskBeanList(taskBeanList);

        return bean;
    }
}
