/*
 * The signed-in user's personal card as stored in Realm. It is built from the server's JSON
 * object, and toParams sends its editable fields back with the same keys.
 */
package com.lorsaria.xklite.data.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

public class Profile extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String avatar;
    private String introduction;
    private String mobile;
    private String qq;
    private String position;
    private String address;
    private int sharetimes;

    public Profile() {
    }

    /**
     * Every key is required; introduction comes as an empty string when the user wrote none. The id
     * stays 0, the one id the local store keeps the card under.
     */
    public Profile(JsonObject json) {
        setName(json.get("name").getAsString());
        setAvatar(json.get("avatar").getAsString());
        setIntroduction(json.get("introduction").getAsString());
        setMobile(json.get("mobile").getAsString());
        setQq(json.get("qq").getAsString());
        setPosition(json.get("position").getAsString());
        setAddress(json.get("address").getAsString());
        setSharetimes(json.get("sharetimes").getAsInt());
    }

    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", getName());
        params.put("avatar", getAvatar());
        params.put("introduction", getIntroduction());
        params.put("mobile", getMobile());
        params.put("qq", getQq());
        params.put("position", getPosition());
        params.put("address", getAddress());
        return params;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSharetimes() {
        return sharetimes;
    }

    public void setSharetimes(int sharetimes) {
        this.sharetimes = sharetimes;
    }
}
