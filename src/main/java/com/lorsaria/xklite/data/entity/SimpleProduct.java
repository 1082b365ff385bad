/*
 * Flattens a case or a product into the fields a product list item shows, with a checked flag that
 * starts false.
 */
package com.lorsaria.xklite.data.entity;

import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.util.StringUtils;

import java.util.List;

public class SimpleProduct {

    public boolean checked = false;

    public int id;

    public String name;

    public double price;

    public int likes;

    public List<String> imgs;

    public SimpleProduct(Caze caze) {
        id = caze.getId();
        name = caze.getName();
        // Cases carry no price, so it is set to zero.
        price = 0.0f;
        // Sums views and own clicks; for example, 10 pvs and 2 myClicks give 12.
        likes = caze.getPvs() + caze.getMyClicks();
        // Caze.parse stores imgs joined with commas, and this split turns that string back into a
        // list.
        imgs = StringUtils.separate(caze.getImgs(), ",");
    }

    public SimpleProduct(Product product) {
        id = product.getId();
        name = product.getName();
        price = product.getPrice();
        likes = product.getPvs() + product.getMyClicks();
        imgs = StringUtils.separate(product.getImgs(), ",");
    }
}
