/*
 * Stores a case in Realm, fills it from the server's JSON, builds request parameters from it and
 * makes detached copies. parse joins the imgs array into one comma-separated string, keeps only
 * the first entry of typeIds and reads the album flag from type. toParams sends these back in the
 * request formats. parse never reads myClicks, so it keeps its value from construction or a
 * setter.
 */
package com.lorsaria.xklite.data.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Caze extends RealmObject {

    @PrimaryKey
    private int id;

    private String name;

    private String imgs;

    private int sort;

    private int pvs;

    private int myClicks;

    private int typeId;

    private boolean album;

    private long updateTime;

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

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPvs() {
        return pvs;
    }

    public void setPvs(int pvs) {
        this.pvs = pvs;
    }

    public int getMyClicks() {
        return myClicks;
    }

    public void setMyClicks(int myClicks) {
        this.myClicks = myClicks;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isAlbum() {
        return album;
    }

    public void setAlbum(boolean album) {
        this.album = album;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Caze() {
    }

    public Caze(JsonObject json) {
        parse(json);
    }

    public void parse(JsonObject json) {
        setId(json.get("id").getAsInt());
        setName(json.get("name").getAsString());

        // Joined as in Brand: no trailing comma, and an empty array gives an empty string.
        StringBuilder imgs = new StringBuilder();
        JsonArray jsonArray = json.get("imgs").getAsJsonArray();
        Iterator<JsonElement> iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            imgs.append(iterator.next().getAsString());

            if (iterator.hasNext()) {
                imgs.append(",");
            }
        }
        setImgs(imgs.toString());

        JsonArray typeArray = json.get("typeIds").getAsJsonArray();
        // An empty typeIds array leaves typeId unchanged, 0 on a fresh object; with [4, 9] only 4
        // is kept.
        if (typeArray.size() > 0) {
            setTypeId(typeArray.get(0).getAsInt());
        }
        // album is the case's type, which toParams sends as 1 for albums.
        setAlbum(json.get("type") != null && json.get("type").getAsInt() == 1);

        setPvs(json.get("pvs").getAsInt());
        setSort(json.get("sort").getAsInt());
        setUpdateTime(json.get("update_time").getAsLong());
    }

    /**
     * type_ids is sent as text, so typeId 4 becomes "4", and imgs_thumbnail repeats imgs. id,
     * sort, pvs and updateTime are not sent. Unlike Brand.toParams, a null name or imgs is put
     * into the map as a null value.
     */
    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", getName());
        params.put("type", isAlbum() ? 1 : 0);
        params.put("type_ids", getTypeId() + "");
        params.put("imgs", getImgs());
        params.put("imgs_thumbnail", getImgs());

        return params;
    }

    /**
     * Copies every field.
     */
    public Caze deepCopy() {
        // A Caze built with new is not managed by Realm, so the copy can be changed without a
        // write transaction.
        Caze caze = new Caze();

        caze.setId(getId());
        caze.setName(getName());
        caze.setSort(getSort());
        caze.setImgs(getImgs());
        caze.setMyClicks(getMyClicks());
        caze.setPvs(getPvs());
        caze.setTypeId(getTypeId());
        caze.setAlbum(isAlbum());
        caze.setUpdateTime(getUpdateTime());

        return caze;
    }
}
