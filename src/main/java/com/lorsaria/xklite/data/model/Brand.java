/*
 * Stores a brand in Realm and converts it from the server's JSON and into request parameters.
 * parse reads every field from one JSON object and joins the imgs and mimgs arrays into
 * comma-separated strings, using imgs when mimgs is empty. toParams builds a request map that
 * holds only the fields that are set. The mobile field travels under the key phone both ways.
 */
package com.lorsaria.xklite.data.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Brand extends RealmObject implements Serializable {

    /**
     * Realm identifies the stored brand row by this id.
     */
    @PrimaryKey
    private int id;

    private String name;

    private String logo;

    private String address;

    private String mobile;

    private String email;

    private String imgs;

    private String mimgs;

    /**
     * Boxed so it can be null until parse fills it from update_time.
     */
    private Double updateTime;

    private Double createDate;

    private String introduction;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getMimgs() {
        return mimgs;
    }

    public void setMimgs(String mimgs) {
        this.mimgs = mimgs;
    }

    public Double getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Double updateTime) {
        this.updateTime = updateTime;
    }

    public Double getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Double createDate) {
        this.createDate = createDate;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Brand() {
    }

    public Brand(JsonObject json) {
        parse(json);
    }

    /**
     * Every key read here must be present and non-null: Gson's get returns null for a missing key,
     * so the chained call throws.
     */
    public void parse(JsonObject json) {
        setId(json.get("id").getAsInt());
        setName(json.get("name").getAsString());
        setLogo(json.get("logo").getAsString());
        setAddress(json.get("address").getAsString());
        setMobile(json.get("phone").getAsString());
        setEmail(json.get("email").getAsString());

        // Joins the array, adding a comma only when another element follows. For example,
        // ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg", and an empty array gives an empty string.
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

        StringBuilder mimgs = new StringBuilder();
        jsonArray = json.get("mimgs").getAsJsonArray();
        iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            mimgs.append(iterator.next().getAsString());

            if (iterator.hasNext()) {
                mimgs.append(",");
            }
        }
        if (mimgs.length() == 0) {
            // The builder is replaced by the imgs one, so mimgs copies imgs; for example, imgs [a,
            // b] with mimgs [] gives "a,b".
            mimgs = imgs;
        }
        setMimgs(mimgs.toString());

        setUpdateTime(json.get("update_time").getAsDouble());
        setCreateDate(json.get("create_date").getAsDouble());
        setIntroduction(json.get("introduction").getAsString());
    }

    /**
     * An id is sent only if above zero, so a new brand with id 0 sends no id key, and null strings
     * are skipped. email, updateTime and createDate are never put in the map.
     */
    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        if (getId() > 0) {
            params.put("id", getId());
        }
        if (getName() != null) {
            params.put("name", getName());
        }
        if (getLogo() != null) {
            params.put("logo", getLogo());
        }
        if (getImgs() != null) {
            params.put("imgs", getImgs());
        }
        if (getMimgs() != null) {
            params.put("mimgs", getMimgs());
        }
        if (getIntroduction() != null) {
            params.put("introduction", getIntroduction());
        }
        if (getAddress() != null) {
            params.put("address", getAddress());
        }
        if (getMobile() != null) {
            params.put("phone", getMobile());
        }

        return params;
    }
}
