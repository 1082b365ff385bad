/*
 * Holds one case category stored in Realm. It is built from a server JSON object or from a plain
 * map, and toParams turns it back into a request map. Categories form a tree through parentId, and
 * getChildren follows that tree one level down by querying the default Realm. getCazes uses the
 * child list to gather the cases filed under this category or directly under one of its children.
 */
package com.lorsaria.xklite.data.model;

import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CazeType extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private double updateTime;
    private double createTime;
    private int sort;
    /**
     * This is the value that getChildren compares with a parent's id, so each category hangs under
     * at most one parent.
     */
    private int parentId;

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

    public double getCreateTime() {
        return createTime;
    }

    public void setCreateTime(double createTime) {
        this.createTime = createTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public CazeType() {
    }

    public CazeType(JsonObject json) {
        parse(json);
    }
    public CazeType(Map<String, Object> params) {
        parse(params);
    }
    /**
     * Only id and name are required. A missing key makes json.get return null, and the chained
     * getter then throws NullPointerException. The other four keys are read only when present;
     * otherwise the field keeps its current value.
     */
    public void parse(JsonObject json) {
        setId(json.get("id").getAsInt());
        setName(json.get("name").getAsString());
        if (json.get("update_time") != null) {
            setUpdateTime(json.get("update_time").getAsDouble());
        }
        if (json.get("create_time") != null) {
            setCreateTime(json.get("create_time").getAsDouble());
        }
        if (json.get("sort") != null) {
            setSort(json.get("sort").getAsInt());
        }
        if (json.get("parent_id") != null) {
            setParentId(json.get("parent_id").getAsInt());
        }
    }
    /**
     * Each value is cast and unboxed, so a missing key throws NullPointerException and a value of
     * the wrong type throws ClassCastException. The two times are not read, so a map made by
     * toParams comes back without them.
     */
    public void parse(Map<String, Object> params) {
        setId((int) params.get("id"));
        setName((String) params.get("name"));
        setSort((int) params.get("sort"));
        setParentId((int) params.get("parent_id"));
    }


    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", getId());
        params.put("name", getName());
        params.put("update_time", getUpdateTime());
        params.put("create_time", getCreateTime());
        params.put("sort", getSort());
        params.put("parent_id", getParentId());
        return params;
    }

    /**
     * Only direct children match; grandchildren are not included. The results are copied into an
     * ArrayList, so later writes do not add entries to the returned list or remove entries from
     * it.
     */
    public List<CazeType> getChildren() {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<CazeType> children = realm.where(CazeType.class)
                .equalTo("parentId", this.getId()).findAll();

        return new ArrayList<>(children);
    }

    /**
     * Example: take category 3 with children 5 and 7. A case with typeId 7 fails the first test,
     * then matches child 7 in the inner loop, and the break makes sure it is added only once. A
     * case with typeId 9 is skipped. Each match is added as the result of its deepCopy.
     */
    public List<Caze> getCazes() {
        Realm realm = Realm.getDefaultInstance();
        // In the case list's order, sort descending.
        RealmResults<Caze> cazes = realm.where(Caze.class).findAllSorted("sort", Sort.DESCENDING);

        List<CazeType> children = getChildren();

        List<Caze> filters = new ArrayList<>();

        for (int i = 0; i < cazes.size(); i++) {
            if (cazes.get(i).getTypeId() == getId()) {
                filters.add(cazes.get(i).deepCopy());
            }
            else if (children.size() != 0) {
                for (int j = 0; j < children.size(); j++) {
                    if (cazes.get(i).getTypeId() == children.get(j).getId())  {
                        filters.add(cazes.get(i).deepCopy());
                        break;
                    }
                }
            }
        }

        return filters;
    }
}
