/*
 * Holds one customer tag stored in Realm and looks up the customers that link to it. Both
 * getCustomers overloads query the default Realm on the linked field tag.id and return the live
 * RealmResults, so the list reflects later writes while that Realm stays open. parse and toParams
 * convert to and from the server's field names, and deepCopy returns a copy created with new,
 * outside Realm.
 */
package com.lorsaria.xklite.data.model;

import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerTag extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private double updateTime;

    @Ignore
    private List<Customer> customers;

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

    public double getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(double updateTime) {
        this.updateTime = updateTime;
    }

    public List<Customer> getCustomers() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Customer> res = realm.where(Customer.class).equalTo("tag.id", getId()).findAll();

        return res;
    }

    /**
     * A null or empty searchText returns every customer with this tag. Otherwise names are
     * filtered with Realm's contains, which is case-sensitive by default.
     */
    public List<Customer> getCustomers(String searchText) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Customer> query = realm.where(Customer.class).equalTo("tag.id", getId());

        RealmResults<Customer> res = null;
        if (searchText != null && !searchText.isEmpty()) {
            res = query.contains("name", searchText).findAll();
        }
        else {
            res = query.findAll();
        }

        return res;
    }

    @Override
    public String toString() {
        return "id=" + getId() + ", name=" + getName() + ", updateTime=" + getUpdateTime();
    }

    public CustomerTag() {
    }

    public CustomerTag(JsonObject json) {
        parse(json);
    }

    /**
     * All three keys are required; if one is missing, json.get returns null and the call throws.
     */
    public void parse(JsonObject json) {
        setId(json.get("id").getAsInt());
        setName(json.get("name").getAsString());
        setUpdateTime(json.get("update_time").getAsDouble());
    }

    /**
     * Only id and name go into the map; updateTime stays local.
     */
    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", getId());
        params.put("name", getName());
        return params;
    }

    public CustomerTag deepCopy() {
        CustomerTag tag = new CustomerTag();
        tag.setId(getId());
        tag.setName(getName());
        tag.setUpdateTime(getUpdateTime());

        return tag;
    }
}
