/*
 * Talks to the product API for product types and products, and keeps the local Realm copies of
 * both lists in step when they are fetched. getTypes and getProducts send the newest stored
 * updateTime as update_time and delete the rows named in rmIds. They then upsert the returned
 * records in one transaction and pass a list to the callback. The write calls only post parameters
 * built on AppConfig's base parameters and do not touch Realm. Replies with code 1000 go to
 * onSuccess; the write calls report any other code, and any transport failure, to onFailure with
 * status 500.
 */
package com.lorsaria.xklite.data.source.remote;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.api.ProductApi;
import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.ProductDataSource;
import com.lorsaria.xklite.network.RetrofitAPIManager;
import com.lorsaria.xklite.util.StringUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品系列-远程数据仓库交互
 */
public class ProductRemoteDataSource implements ProductDataSource {
    /**
     * Retrofit client for the product endpoints, created once in the constructor and shared by all
     * requests.
     */
    ProductApi api;

    public ProductRemoteDataSource() {
        api = RetrofitAPIManager.provideClientApi(ProductApi.class);
    }

    @Override
    public void getType(int typeId, DataSourceCallback.LoadObjectCallback<ProductType> callback) {

    }

    @Override
    public void getTypes(final DataSourceCallback.LoadListCallback<ProductType> callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();

        Realm realm = Realm.getDefaultInstance();
        // If any type is stored, the updateTime of the newest one is sent as update_time; it comes
        // first in the descending sort. An empty table sends no update_time.
        RealmResults<ProductType> results = realm.where(ProductType.class).findAllSorted("updateTime", Sort.DESCENDING);
        if (results != null && results.size() > 0) {
            params.put("update_time", (long) results.first().getUpdateTime());
        }

        Call<JsonObject> call = api.listType(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    JsonObject object = json.getAsJsonObject("msg");
                    Realm realm = Realm.getDefaultInstance();

                    JsonArray rmIdArray = object.getAsJsonArray("rmIds");
                    // Each id in rmIds is deleted in its own transaction; ids not found locally
                    // are skipped.
                    for (int i = 0; i < rmIdArray.size(); i++) {
                        int id = rmIdArray.get(i).getAsInt();
                        ProductType t = realm.where(ProductType.class).equalTo("id", id).findFirst();
                        if (t != null) {
                            realm.beginTransaction();
                            t.deleteFromRealm();
                            realm.commitTransaction();
                        }
                    }

                    JsonArray jsonArray = object.getAsJsonArray("types");
                    // All returned types are upserted in a single transaction, with
                    // copyToRealmOrUpdate replacing a stored row that has the same primary key.
                    realm.beginTransaction();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ProductType type = new ProductType(jsonArray.get(i).getAsJsonObject());
                        realm.copyToRealmOrUpdate(type);
                    }
                    realm.commitTransaction();

                    // The list is copied from results, the updateTime-descending query made before
                    // the request was sent.
                    List<ProductType> list = new ArrayList<ProductType>(results);
                    callback.onListLoaded(list);
                } else {
                    // A non-1000 code becomes a Throwable carrying the server's msg, so callers
                    // handle it like a network failure.
                    Throwable t = new Throwable(json.get("msg").getAsString());
                    callback.onDataNotAvailable(t);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("api", "Get product type list info error " + t.getMessage());
                callback.onDataNotAvailable(t);
            }
        });
    }

    @Override
    public void getProduct(int productId, DataSourceCallback.LoadObjectCallback<Product> product) {

    }

    @Override
    public void getProducts(final DataSourceCallback.LoadListCallback<Product> callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Product> results = realm.where(Product.class).findAllSorted("updateTime", Sort.DESCENDING);
        if (results != null && results.size() > 0) {
            // Same incremental scheme for products; here the updateTime value is put as returned,
            // without the long cast used for types.
            params.put("update_time", results.first().getUpdateTime());
        }

        Call<JsonObject> call = api.listProduct(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();

                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    JsonObject object = json.getAsJsonObject("msg");
                    Realm realm = Realm.getDefaultInstance();

                    // Removed products are deleted one transaction each, skipping ids that are not
                    // stored locally.
                    JsonArray rmIdArray = object.getAsJsonArray("rmIds");
                    for (int i = 0; i < rmIdArray.size(); i++) {
                        int id = rmIdArray.get(i).getAsInt();
                        Product p = realm.where(Product.class).equalTo("id", id).findFirst();
                        if (p != null) {
                            realm.beginTransaction();
                            p.deleteFromRealm();
                            realm.commitTransaction();
                        }
                    }

                    JsonArray jsonArray = object.getAsJsonArray("products");
                    realm.beginTransaction();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Product product = new Product(jsonArray.get(i).getAsJsonObject());
                        realm.copyToRealmOrUpdate(product);
                    }
                    realm.commitTransaction();

                    // sort by sort value, descending.
                    List<Product> list = new ArrayList<Product>(realm.where(Product.class).findAll());
                    // Products are ordered by getSort, descending, because the comparator returns
                    // t1 minus product. Example: sort values 3 and 5 give 5 - 3 = 2, so the
                    // product with 5 comes first.
                    Collections.sort(list, new Comparator<Product>() {
                        @Override
                        public int compare(Product product, Product t1) {
                            return t1.getSort() - product.getSort();
                        }
                    });
                    callback.onListLoaded(list);
                } else {
                    Throwable t = new Throwable(json.get("msg").getAsString());
                    callback.onDataNotAvailable(t);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("api", "Get product info error " + t.getMessage());
                callback.onDataNotAvailable(t);
            }
        });
    }

    @Override
    public void saveProduct(Product product, DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        params.putAll(product.toParams());
        // Any sort entry from toParams is dropped, so adding a product never sends an order value;
        // order is set only through sortProducts.
        params.remove("sort");

        Call<JsonObject> call = api.addProduct(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Product add success.", null);
                } else {
                    // Server errors are reported with status 500 and the server's msg rather than
                    // the server's code.
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures pass a fixed message and no Throwable.
                callback.onFailure(500, "Product add fail.", null);
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void deleteProduct(String productId, DataSourceCallback callback) {

    }

    @Override
    public void deleteProducts(int[] productIds, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        List<String> ids = new ArrayList<>();
        // The ids become one comma-joined string sent in a single request, e.g. ids 4 and 9 give
        // ids=4,9. Local Realm rows are not removed here.
        for (int i = 0; i < productIds.length; i++) {
            ids.add(productIds[i] + "");
        }
        params.put("ids", StringUtils.join(ids, ","));
        Call<JsonObject> call = api.deleteProduct(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Product delete success.", null);
                } else {
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Product delete fail.", null);
            }
        });
    }

    @Override
    public void sortProducts(List<Product> products, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();

        List<Map<String, Object>> sorts = new ArrayList<>();
        // Each product gets number = size - i, counting down from the list size, e.g. three
        // products get 3, 2, 1. The first product in the given list gets the highest number,
        // matching the descending sort used in getProducts.
        for (int i = 0; i < products.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", products.get(i).getId());
            item.put("number", products.size() - i);
            sorts.add(item);
        }
        // The id/number maps are serialised by Gson into one JSON array string sent under sorts.
        params.put("sorts", new Gson().toJson(sorts));

        Call<JsonObject> call = api.sortProducts(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Product sort success.", null);
                } else {
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Product sort fail.", null);
            }
        });
    }

    @Override
    public void syncTypes(List<Map<String, Object>> types, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        // The caller's type maps are sent unchanged as one JSON array string under types; nothing
        // is written to Realm.
        params.put("types", new Gson().toJson(types));

        Call<JsonObject> call = api.syncTypes(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Product type sync success.", null);
                } else {
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Product type sync fail.", null);
            }
        });
    }
}
