/*
 * The signed-in account as stored in Realm: the token from login, then the account details that
 * user/info fills in. Only one User is stored at a time.
 */
package com.lorsaria.xklite.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {
    @PrimaryKey
    private int id;
    private String username;
    private String access_token;
    private String realname;
    private int merchantId;
    private boolean franchise;
    private String openId;
    private String province;
    private String city;
    private String county;
    private double createDate;
    private boolean vip;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * True for the merchant's owner, who may edit the brand, products, cases and customers.
     */
    public boolean isFranchise() {
        return franchise;
    }

    public void setFranchise(boolean franchise) {
        this.franchise = franchise;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCreateDate(double createDate) {
        this.createDate = createDate;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
