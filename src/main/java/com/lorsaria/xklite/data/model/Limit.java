/*
 * Holds the account's usage quotas and feature switches as a single Realm object with no primary
 * key. The JSON constructor reads all of them from the server's keys, and deepCopy returns a copy
 * with the same nine values.
 */
package com.lorsaria.xklite.data.model;

import com.google.gson.JsonObject;

import io.realm.RealmObject;

public class Limit extends RealmObject {
    private int typeSize;
    private int cazeSize;
    private int productSize;
    private int multiImageSize;
    private int accountSize;
    private int customerSize;
    private int videoSize;
    private boolean supportSubType;
    private boolean isShowAd;

    public int getAccountSize() {
        return accountSize;
    }

    public void setAccountSize(int accountSize) {
        this.accountSize = accountSize;
    }

    public int getMultiImageSize() {
        return multiImageSize;
    }

    public void setMultiImageSize(int totalImageSize) {
        this.multiImageSize = totalImageSize;
    }

    public int getProductSize() {
        return productSize;
    }

    public void setProductSize(int productSize) {
        this.productSize = productSize;
    }

    public int getCazeSize() {
        return cazeSize;
    }

    public void setCazeSize(int cazeSize) {
        this.cazeSize = cazeSize;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public int getCustomerSize() {
        return customerSize;
    }

    public void setCustomerSize(int customerSize) {
        this.customerSize = customerSize;
    }

    public int getTypeSize() {
        return typeSize;
    }

    public void setTypeSize(int typeSize) {
        this.typeSize = typeSize;
    }

    public boolean isSupportSubType() {
        return supportSubType;
    }

    public void setSupportSubType(boolean supportSubType) {
        this.supportSubType = supportSubType;
    }

    public boolean isShowAd() {
        return isShowAd;
    }

    public void setShowAd(boolean showAd) {
        isShowAd = showAd;
    }

    /**
     * Copies all nine fields through the setters into a new Limit created with new rather than
     * through Realm.
     */
    public Limit deepCopy() {
        Limit limit = new Limit();

        limit.setMultiImageSize(getMultiImageSize());
        limit.setProductSize(getProductSize());
        limit.setCazeSize(getCazeSize());
        limit.setVideoSize(getVideoSize());
        limit.setCustomerSize(getCustomerSize());
        limit.setTypeSize(getTypeSize());
        limit.setAccountSize(getAccountSize());
        limit.setSupportSubType(isSupportSubType());
        limit.setShowAd(isShowAd());

        return limit;
    }

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public Limit() {
    }

    /**
     * All nine keys are required and are read with getAsInt or getAsBoolean, so a missing key
     * throws NullPointerException. Several keys differ from the fields: mult_img_size sets
     * multiImageSize, case_size sets cazeSize, sub_type sets supportSubType and ad sets isShowAd.
     */
    public Limit(JsonObject json) {
        setMultiImageSize(json.get("mult_img_size").getAsInt());
        setProductSize(json.get("product_size").getAsInt());
        setCazeSize(json.get("case_size").getAsInt());
        setVideoSize(json.get("video_size").getAsInt());
        setTypeSize(json.get("type_size").getAsInt());
        setCustomerSize(json.get("customer_size").getAsInt());
        setAccountSize(json.get("account_size").getAsInt());
        setSupportSubType(json.get("sub_type").getAsBoolean());
        setShowAd(json.get("ad").getAsBoolean());
    }
}
