/*
 * Copies a product or case category into plain fields through the shared private constructor,
 * which also decides root from parentId. The two public constructors read the counts once, through
 * getChildren and getProducts or getCazes, which query Realm; later changes in the store are not
 * reflected. toParams sends only the four identifying fields.
 */
package com.lorsaria.xklite.data.entity;

import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.model.ProductType;

import java.util.HashMap;
import java.util.Map;

/**
 * A product or case category as the type lists and the type editor show it: a root or a child,
 * with its number of children and of items. toParams gives the keys that CazeType.parse(Map) and
 * ProductType.parse(Map) read back.
 */
public class SecondaryTag {
    private int id;
    private String name;
    private int sort;
    private int parentId;
    private boolean root;
    private int childCount;
    /**
     * For a case category this holds the number of cases.
     */
    private int productCount;

    public SecondaryTag() {
    }

    /**
     * Example: a type with 3 direct children and 7 products under itself or one of those children
     * gives childCount 3 and productCount 7.
     */
    public SecondaryTag(ProductType type) {
        this(type.getId(), type.getName(), type.getSort(), type.getParentId());
        childCount = type.getChildren().size();
        productCount = type.getProducts().size();
    }

    public SecondaryTag(CazeType type) {
        this(type.getId(), type.getName(), type.getSort(), type.getParentId());
        childCount = type.getChildren().size();
        productCount = type.getCazes().size();
    }

    private SecondaryTag(int id, String name, int sort, int parentId) {
        this.id = id;
        this.name = name;
        this.sort = sort;
        this.parentId = parentId;
        // Set only here: parentId 0 makes a root. setParentId later leaves root unchanged, and
        // setRoot changes it on its own.
        root = parentId == 0;
    }

    /**
     * The root flag and both counts are left out. An object from the empty constructor gives id 0,
     * sort 0 and parent_id 0 with a null name.
     */
    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("name", name);
        params.put("sort", sort);
        params.put("parent_id", parentId);
        return params;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
