/*
 * Holds one product stored in Realm. parse fills it from a server JSON object, toParams sends it
 * back as a request map, and deepCopy copies it. parse flattens the image array into one
 * comma-joined string, keeps only the first entry of typeIds, and works out album from whether any
 * images came in. toParams reverses these choices into the server's form: album becomes a 0 or 1
 * type flag, and the single type id and the price are sent as strings.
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

public class Product extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String imgs;
    private int sort;
    private int pvs;
    /**
     * This value is neither read from JSON nor sent by toParams; only the setter and deepCopy
     * carry it.
     */
    private int myClicks;
    private int typeId;
    private boolean album;
    private String detail;
    private double price;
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

    public void setUpdateTime(long  updateTime) {
        this.updateTime = updateTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Product() {
    }

    public Product(JsonObject json) {
        parse(json);
    }

    /**
     * id, name, imgs, typeIds, pvs, sort and update_time are required; price and detail are read
     * only when present. The images are joined with commas as in Customer.parse, and an empty
     * array gives an empty string.
     */
    public void parse(JsonObject json) {
        setId(json.get("id").getAsInt());
        setName(json.get("name").getAsString());

        StringBuilder imgString = new StringBuilder();

        JsonArray imgArray = json.get("imgs").getAsJsonArray();
        Iterator<JsonElement> imgIterator = imgArray.iterator();
        while (imgIterator.hasNext()) {
            imgString.append(imgIterator.next().getAsString());
            if (imgIterator.hasNext()) {
                imgString.append(",");
            }
        }
        setImgs(imgString.toString());
        // Only the first type id is kept, so [4, 9] stores 4. An empty array leaves typeId
        // unchanged, which is 0 on a fresh object.
        JsonArray typeArray = json.get("typeIds").getAsJsonArray();
        if (typeArray.size() > 0) {
            setTypeId(typeArray.get(0).getAsInt());
        }
        // album is the product's type, which toParams sends as 1 for albums.
        setAlbum(json.get("type") != null && json.get("type").getAsInt() == 1);

        setPvs(json.get("pvs").getAsInt());
        setSort(json.get("sort").getAsInt());
        setUpdateTime(json.get("update_time").getAsLong());

        if (json.get("price") != null) {
            setPrice(json.get("price").getAsDouble());
        }
        if (json.get("detail") != null) {
            setDetail(json.get("detail").getAsString());
        }
    }

    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", getName());
        params.put("type", isAlbum() ? 1 : 0);
        // Concatenating with an empty string sends the id as text, so 12 becomes "12".
        params.put("type_ids", "" + getTypeId());
        params.put("imgs", getImgs());
        params.put("imgs_thumbnail", getImgs());
        params.put("pvs", getPvs());
        params.put("sort", getSort());
        // String.valueOf on the double includes a decimal part: 12 is sent as "12.0" and 12.5 as
        // "12.5".
        params.put("price", String.valueOf(getPrice()));
        params.put("detail", getDetail());
        return params;
    }

    /**
     * Creates the copy with new, outside Realm, and sets each listed field from this object's
     * getters.
     */
    public Product deepCopy() {
        Product product = new Product();
        product.setId(getId());
        product.setName(getName());
        product.setSort(getSort());
        product.setDetail(getDetail());
        product.setPrice(getPrice());
        product.setImgs(getImgs());
        product.setMyClicks(getMyClicks());
        product.setPvs(getPvs());
        product.setTypeId(getTypeId());
        product.setAlbum(isAlbum());
        product.setUpdateTime(getUpdateTime());

        return product;
    }
}
