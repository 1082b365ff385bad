/*
 * Stores products and product types in the default Realm, mirroring CazeLocalDataSource. Each
 * method opens the default instance, works inside beginTransaction and commitTransaction for
 * writes, and calls back before returning. saveProduct assigns negative ids below every stored id
 * and a sort value. sortProducts rewrites the sort values so that getProducts, ordered by sort
 * descending, follows the caller's list order. syncTypes deletes the whole type table and rebuilds
 * it from maps, including nested subtypes.
 */
package com.lorsaria.xklite.data.source.local;

import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadListCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;
import com.lorsaria.xklite.data.source.ProductDataSource;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ProductLocalDataSource implements ProductDataSource {

    @Override
    public void getType(int typeId, LoadObjectCallback<ProductType> callback) {
        Realm realm = Realm.getDefaultInstance();
        // A type id with no stored row goes to onDataNotAvailable with a new Throwable instead of
        // an exception.
        ProductType type = realm.where(ProductType.class).equalTo("id", typeId).findFirst();
        if (type == null) {
            Throwable throwable = new Throwable("Can find product");
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onObjectLoaded(type);
        }
    }

    @Override
    public void getTypes(LoadListCallback<ProductType> callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ProductType> types = realm.where(ProductType.class).findAll();
        // Only a null result counts as unavailable, so an empty type table arrives at onListLoaded
        // as an empty list, unlike in CazeLocalDataSource.getTypes.
        if (types == null) {
            Throwable throwable = new Throwable("Can find product type list");
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onListLoaded(types);
        }
    }

    @Override
    public void getProduct(int productId, LoadObjectCallback<Product> callback) {
        Realm realm = Realm.getDefaultInstance();
        Product product = realm.where(Product.class).equalTo("id", productId).findFirst();
        if (product == null) {
            Throwable throwable = new Throwable("Can find product");
            callback.onDataNotAvailable(throwable);
        } else {
            callback.onObjectLoaded(product);
        }
    }

    @Override
    public void getProducts(LoadListCallback<Product> callback) {
        Realm realm = Realm.getDefaultInstance();
        // Largest sort value first; sortProducts gives the first item of its list the largest
        // value.
        RealmResults<Product> products = realm.where(Product.class).findAllSorted("sort", Sort.DESCENDING);
        if (products == null) {
            Throwable throwable = new Throwable("Can find products");
            callback.onDataNotAvailable(throwable);
        } else {
            // The results are copied into an ArrayList before delivery, and an empty store gives
            // an empty list rather than onDataNotAvailable.
            callback.onListLoaded(new ArrayList<>(products));
        }
    }

    @Override
    public void saveProduct(Product product, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Product> products = realm.where(Product.class).findAllSorted("id");

        // The sort value equals the number of stored products before this insert; for example, 5
        // stored products give sort 5.
        product.setSort(products.size());

        // New ids go below every stored id. The id starts at -1 and becomes the smallest stored id
        // minus one when that smallest id is -1 or lower. For example, stored ids -2 and 4 give
        // -3, while stored ids 1 and 4 give -1.
        int pId = -1;
        if (products.size() > 0 && pId >= products.get(0).getId()) {
            pId = products.get(0).getId() - 1;
        }

        product.setId(pId);

        realm.beginTransaction();
        // The caller's product object already carries its new id and sort when it is copied in.
        realm.copyToRealm(product);
        realm.commitTransaction();

        callback.onSuccess(1000, "product added.", null);

    }

    @Override
    public void deleteProduct(String productId, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        // The String id is read as the int id field. A found product is deleted and reports
        // success code 1000, and no match reports failure code 500 with a null throwable.
        Product product = realm.where(Product.class).equalTo("id", Integer.parseInt(productId)).findFirst();
        if (product != null) {
            realm.beginTransaction();
            product.deleteFromRealm();
            realm.commitTransaction();
            callback.onSuccess(1000, "Delete product success!", null);
        } else {
            callback.onFailure(500, "Can't find product.", null);
        }
    }

    @Override
    public void deleteProducts(int[] productIds, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        // One transaction covers every id. Ids with no stored product are skipped, and success is
        // reported regardless.
        realm.beginTransaction();
        for (int i = 0; i < productIds.length; i++) {
            Product product = realm.where(Product.class).equalTo("id", productIds[i]).findFirst();
            if (product != null) {
                product.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        callback.onSuccess(1000, "Delete product success!", null);
    }

    @Override
    public void sortProducts(List<Product> products, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            // Sort values run from the list size down to 1; for example, four products get 4, 3, 2
            // and 1. copyToRealmOrUpdate then stores each product, inserting any whose key is not
            // yet present.
            product.setSort(products.size() - i);
            realm.copyToRealmOrUpdate(product);
        }
        realm.commitTransaction();
        callback.onSuccess(1000, "Sort product success!", null);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void syncTypes(List<Map<String, Object>> types, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ProductType> origins = realm.where(ProductType.class).findAll();

        // The old types are deleted and committed before the rebuild starts, so after the second
        // commit only types from this list remain.
        realm.beginTransaction();
        origins.deleteAllFromRealm();
        realm.commitTransaction();

        Random random = new Random();

        realm.beginTransaction();
        for (Map<String, Object> t : types) {
            ProductType type = new ProductType(t);
            // A map that yields id 0 gets a random int id. This happens before the write, so
            // subtypes can take it as their parentId.
            if (type.getId() == 0) {
                type.setId(random.nextInt());
            }
            realm.copyToRealmOrUpdate(type);

            // A non-null "subs" value is cast to a list of maps. Each subtype is linked to its
            // parent's final id and gets its own random id when the map gives 0.
            if (t.get("subs") != null) {
                List<Map<String, Object>> subTypes = (List<Map<String, Object>>) t.get("subs");
                for (Map<String, Object> st: subTypes) {
                    ProductType subType = new ProductType(st);
                    subType.setParentId(type.getId());
                    if (subType.getId() == 0) {
                        subType.setId(random.nextInt());
                    }
                    realm.copyToRealmOrUpdate(subType);
                }
            }
        }
        realm.commitTransaction();

        // Success always reports code 1000 with a null message and map.
        callback.onSuccess(1000, null, null);
    }

}
