/*
 * Keeps a single Brand record in the default Realm. getBrand returns the first stored brand, and
 * saveBrand replaces every stored brand with the given one, so the store holds at most the last
 * saved brand. Callbacks run before each method returns.
 */
package com.lorsaria.xklite.data.source.local;

import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.source.BrandDataSource;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Iterator;

public class BrandLocalDataSource implements BrandDataSource {

    @Override
    public void getBrand(LoadObjectCallback<Brand> callback) {
        Realm realm = Realm.getDefaultInstance();
        Brand brand = realm.where(Brand.class).findFirst();
        // An empty brand table is reported through onDataNotAvailable with a new Throwable rather
        // than by throwing.
        if (brand == null) {
            Throwable throwable = new Throwable("Can't find brand");
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onObjectLoaded(brand);
        }
    }

    @Override
    public void refreshBrand() {

    }

    @Override
    public void saveBrand(Brand brand, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Brand> brands = realm.where(Brand.class).findAll();
        Iterator<Brand> brandIterator = brands.iterator();
        // Deleting the old brands and writing the new one share a single transaction, so after the
        // commit the given brand is the only one stored.
        realm.beginTransaction();
        while (brandIterator.hasNext()) {
            Brand tmp = brandIterator.next();
            tmp.deleteFromRealm();
        }
        realm.copyToRealmOrUpdate(brand);
        realm.commitTransaction();

        // Unlike getBrand, this method accepts a null callback; success carries code 1000 and no
        // map.
        if (callback != null) {
            callback.onSuccess(1000, "Save brand success", null);
        }
    }
}
