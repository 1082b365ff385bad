/*
 * Holds one video stored in Realm: its name, cover image, file and address. It is built from the
 * server's JSON object, and toParams sends it back with the same keys.
 */
package com.lorsaria.xklite.data.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

public class Video extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String cover;
    private String url;
    private String fileName;
    /**
     * Held as a long and read with getAsLong, unlike ProductType's double times.
     */
    private long updateTime;

    public Video() {
    }

    /**
     * All six keys are required: a missing one makes json.get return null and the chained getter
     * throws NullPointerException, and a JSON null value makes getAsString or getAsLong throw.
     */
    public Video(JsonObject json) {
        setId(json.get("id").getAsInt());
        setName(json.get("name").getAsString());
        setCover(json.get("cover").getAsString());
        setUrl(json.get("url").getAsString());
        setFileName(json.get("file_name").getAsString());
        setUpdateTime(json.get("update_time").getAsLong());
    }

    /**
     * Only the four editable fields go out; id and updateTime are not sent.
     */
    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", getName());
        params.put("cover", getCover());
        params.put("url", getUrl());
        params.put("file_name", getFileName());
        return params;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
