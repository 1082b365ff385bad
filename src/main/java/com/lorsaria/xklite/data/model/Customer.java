/*
 * Holds one customer record stored in Realm. parse fills it from a server JSON object, and
 * toParams turns it into a request map. Several JSON keys differ from the field names: contact
 * becomes mobile, user_id becomes ownerId and m_user_id becomes editorId. Images are kept as one
 * comma-joined string, and the tag link is never set by parse.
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

public class Customer extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String mobile;
    /**
     * This is a Realm link to a tag, and CustomerTag.getCustomers finds customers through this
     * link's id.
     */
    private CustomerTag tag;
    private String remark;
    private String address;
    private String imgs;
    private int ownerId;
    private int editorId;
    private double updateTime;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getEditorId() {
        return editorId;
    }

    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    public double getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(double updateTime) {
        this.updateTime = updateTime;
    }

    public CustomerTag getTag() {
        return tag;
    }

    public void setTag(CustomerTag tag) {
        this.tag = tag;
    }

    public Customer() {

    }

    public Customer(JsonObject json) {
        parse(json);
    }

    /**
     * Every key except imgList must be present with a non-null value. json.get returns null for a
     * missing key, and getAsString or getAsInt throws on a JSON null.
     */
    public void parse(JsonObject json) {
        setId(json.get("id").getAsInt());
        setName(json.get("name").getAsString());
        setMobile(json.get("contact").getAsString());
        setAddress(json.get("address").getAsString());
        setRemark(json.get("remark").getAsString());

        // The array is joined with commas and no trailing separator: ["a.jpg", "b.jpg"] gives
        // "a.jpg,b.jpg", and an empty array gives an empty string. When imgList is absent, imgs
        // keeps its previous value.
        if (json.get("imgList") != null) {
            StringBuilder imgString = new StringBuilder();

            JsonArray imgArray = json.get("imgList").getAsJsonArray();
            Iterator<JsonElement> imgIterator = imgArray.iterator();
            while (imgIterator.hasNext()) {
                imgString.append(imgIterator.next().getAsString());
                if (imgIterator.hasNext()) {
                    imgString.append(",");
                }
            }
            setImgs(imgString.toString());
        }

        setOwnerId(json.get("user_id").getAsInt());
        setEditorId(json.get("m_user_id").getAsInt());
        setUpdateTime(json.get("update_time").getAsDouble());
    }

    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", getId());
        params.put("name", getName());
        params.put("contact", getMobile());
        params.put("address", getAddress());
        params.put("remark", getRemark());
        params.put("imgs", getImgs());
        // The same comma-joined string is sent for both the images and the thumbnails.
        params.put("imgs_thumbnail", getImgs());

        // tag_id is sent only when a tag is linked; with no tag, the key is left out of the map
        // entirely.
        if (getTag() != null) {
            params.put("tag_id", getTag().getId());
        }
        
        return params;
    }
}
