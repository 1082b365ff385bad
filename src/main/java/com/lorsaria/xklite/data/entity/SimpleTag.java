package com.lorsaria.xklite.data.entity;

import com.lorsaria.xklite.data.model.CustomerTag;

/**
 * A customer tag as the tag editor shows it: its name and how many customers carry it, which
 * keeps a tag with customers from being deleted.
 */
public class SimpleTag {
    private String name;
    private int childCount;

    public SimpleTag() {
    }

    public SimpleTag(CustomerTag tag) {
        name = tag.getName();
        childCount = tag.getCustomers().size();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChildCount() {
        return childCount;
    }
}
