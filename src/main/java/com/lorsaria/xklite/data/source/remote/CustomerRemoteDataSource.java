/*
 * Talks to the customer API for customer tags and customers, and for the two list calls also keeps
 * the local Realm tables in step. getTags and getCustomers read the newest stored updateTime and
 * send it as update_time. They then delete the rows named in the reply's rmIds and upsert the
 * returned records before handing a list to the callback. The write methods post parameters built
 * on top of AppConfig's base parameters and turn the reply into onSuccess or onFailure; deleteTags
 * chains deleteTag calls one at a time, and deleteTag also removes the local row. Requests are
 * enqueued, so apart from the empty-list shortcuts the callbacks run after the method has
 * returned.
 */
package com.lorsaria.xklite.data.source.remote;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.api.CustomerApi;
import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.CustomerDataSource;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.network.RetrofitAPIManager;
import com.lorsaria.xklite.util.StringUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 客户系列数据远程仓库
 */
public class CustomerRemoteDataSource implements CustomerDataSource {
    /**
     * Retrofit client for the customer endpoints, created once in the constructor and shared by
     * every request this class makes.
     */
    CustomerApi api;

    public CustomerRemoteDataSource() {
        api = RetrofitAPIManager.provideClientApi(CustomerApi.class);
    }

    @Override
    public void getTag(int tagId, DataSourceCallback.LoadObjectCallback<CustomerTag> callback) {

    }

    @Override
    public void getTags(final DataSourceCallback.LoadListCallback<CustomerTag> callback) {
        // Incremental fetch: if any tag is stored, the newest local updateTime is sent as
        // update_time. The query is sorted descending, so first() is the newest, and with an empty
        // table the parameter is left out. Example: stored times 120 and 300 send update_time=300.
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        final Realm realm = Realm.getDefaultInstance();
        RealmResults<CustomerTag> results = realm.where(CustomerTag.class).findAllSorted("updateTime", Sort.DESCENDING);
        if (results != null && results.size() > 0) {
            params.put("update_time", (long) results.first().getUpdateTime());
        }

        Call<JsonObject> call = api.listTag(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // A body code of 1000 is the success case throughout this class; any other code
                // takes the else branch, with msg as the error text.
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    // On success msg is an object holding rmIds and tags, while on failure the
                    // same key is read as a plain string.
                    JsonObject object = json.getAsJsonObject("msg");

                    // remove tags deleted on the server
                    JsonArray rmIdArray = object.getAsJsonArray("rmIds");
                    // Each removed id is looked up and deleted in its own transaction; ids that
                    // are not stored locally are skipped.
                    for (int i = 0; i < rmIdArray.size(); i++) {
                        int id = rmIdArray.get(i).getAsInt();
                        CustomerTag t = realm.where(CustomerTag.class).equalTo("id", id).findFirst();
                        if (t != null) {
                            realm.beginTransaction();
                            t.deleteFromRealm();
                            realm.commitTransaction();
                        }
                    }

                    JsonArray jsonArray = object.get("tags").getAsJsonArray();
                    // All returned tags are upserted in one transaction; copyToRealmOrUpdate
                    // matches rows by primary key, so a tag already stored is replaced rather than
                    // added twice.
                    realm.beginTransaction();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        CustomerTag tag = new CustomerTag(jsonArray.get(i).getAsJsonObject());
                        realm.copyToRealmOrUpdate(tag);
                    }
                    realm.commitTransaction();

                    // realm result to list
                    List<CustomerTag> list = new ArrayList<CustomerTag>(results);
                    // The list handed back is copied from results, the updateTime-descending query
                    // taken before the request was sent, not from a new query.
                    callback.onListLoaded(list);
                } else {
                    // Server-side errors are wrapped in a Throwable carrying msg, so the caller
                    // goes down the same onDataNotAvailable path as for a network failure.
                    Throwable t = new Throwable(json.get("msg").getAsString());
                    callback.onDataNotAvailable(t);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("api", "Get customer tag list error " + t.getMessage());
                callback.onDataNotAvailable(t);
            }
        });
    }

    @Override
    public void saveTags(List<CustomerTag> tags, final DataSourceCallback callback) {
        // An empty list short-circuits with a synchronous success using code 1000, and no request
        // is made.
        if (tags.size() == 0) {
            callback.onSuccess(1000, "Add empty tags", null);
            return;
        }
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        // format names
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            nameList.add(tags.get(i).getName());
        }
        // Tag names are sent as one comma-joined string, e.g. names VIP and New give
        // names=VIP,New.
        params.put("names", StringUtils.join(nameList, ","));

        Call<JsonObject> call = api.addTag(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "success", null);
                } else {
                    String message = json.get("msg").getAsString();
                    // Server errors pass the server's own code and message with a null error.
                    callback.onFailure(code, message, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("api", "Add customer tags error " + t.getMessage());
                // Transport failures are reported with status 500 and the Throwable, so callers
                // can tell them apart from server codes.
                callback.onFailure(500, "Add customer tags fail", t);
            }
        });
    }

    @Override
    public void updateTags(List<CustomerTag> tags, final DataSourceCallback callback) {
        if (tags.size() == 0) {
            // Same empty-list shortcut as saveTags: synchronous success with code 1000 and no
            // request.
            callback.onSuccess(1000, "Update empty tags", null);
            return;
        }

        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        // format id-name
        List<String> idAndNameList = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            CustomerTag t = tags.get(i);
            idAndNameList.add(t.getId() + "-" + t.getName());
        }
        // Each tag is encoded as id-name and the pairs are comma-joined, e.g. tags 3 VIP and 5 New
        // give idnames=3-VIP,5-New.
        params.put("idnames", StringUtils.join(idAndNameList, ","));

        Call<JsonObject> call = api.editTag(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "succcess", null);
                } else {
                    String message = json.get("msg").getAsString();
                    callback.onFailure(code, message, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("api", "Update customer tags error " + t.getMessage());
                callback.onFailure(500, "Update customer tags fail", t);
            }
        });
    }

    @Override
    public void deleteTags(List<CustomerTag> tags, final DataSourceCallback callback) {
        // The copy leaves the caller's list untouched, since each step of the chain removes one
        // element from it.
        final List<CustomerTag> list = new ArrayList<>(tags);
        // Reached both for an empty input and as the last step of the recursion below, so the
        // final success of a non-empty delete also comes from here.
        if (list.size() == 0) {
            callback.onSuccess(1000, "Delete tags success", null);
            return;
        }

        //delete one by one by recursive function.
        CustomerTag tag = list.remove(list.size() - 1);
        // Tags are deleted from the end, one request at a time; each success recurses with the
        // shortened copy until it is empty. Example: A, B, C deletes C, then B, then A, then
        // reports Delete tags success. The first failure is passed straight to the caller and
        // stops the chain, and tags already deleted stay deleted.
        deleteTag(tag.getId(), new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Map<String, Object> extra) {
                deleteTags(list, callback);
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable error) {
                callback.onFailure(statusCode, message, error);
            }
        });
    }

    /**
     * Deletes one tag on the server and, on code 1000, its local Realm row too. The callback is
     * called before the local removal, so a handler that reads Realm straight away may still find
     * the tag.
     */
    private void deleteTag(final int tagId, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        params.put("id", tagId);
        Call<JsonObject> call = api.deleteTag(params);
        // 异步请求
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                // msg is read before the code check because both branches pass it on.
                String message = json.get("msg").getAsString();
                if (code == 1000) {
                    callback.onSuccess(code, message, null);

                    Realm realm = Realm.getDefaultInstance();
                    CustomerTag t = realm.where(CustomerTag.class).equalTo("id", tagId).findFirst();
                    if (t != null) {
                        realm.beginTransaction();
                        t.deleteFromRealm();
                        realm.commitTransaction();
                    }
                } else {
                    callback.onFailure(code, message, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Delete customer tag fail", t);
            }
        });
    }

    @Override
    public void getCustomer(int customerId, DataSourceCallback.LoadObjectCallback<Customer> callback) {

    }

    @Override
    public void getCustomers(final DataSourceCallback.LoadListCallback<Customer> callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        final Realm realm = Realm.getDefaultInstance();
        // Same incremental scheme as getTags: the updateTime of the newest stored customer, if
        // any, is sent as update_time.
        RealmResults<Customer> results = realm.where(Customer.class).findAllSorted("updateTime", Sort.DESCENDING);
        if (results != null && results.size() > 0) {
            params.put("update_time", (long) results.first().getUpdateTime());
        }

        Call<JsonObject> call = api.listCustomer(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    JsonObject object = json.getAsJsonObject("msg");

                    Realm realm = Realm.getDefaultInstance();
                    // remove customers deleted on the server
                    JsonArray rmIdArray = object.getAsJsonArray("rmIds");
                    // Customers listed in rmIds are deleted one transaction each; unknown ids are
                    // skipped.
                    for (int i = 0; i < rmIdArray.size(); i++) {
                        int id = rmIdArray.get(i).getAsInt();
                        Customer t = realm.where(Customer.class).equalTo("id", id).findFirst();
                        if (t != null) {
                            realm.beginTransaction();
                            t.deleteFromRealm();
                            realm.commitTransaction();
                        }
                    }

                    JsonArray jsonArray = object.get("customers").getAsJsonArray();
                    realm.beginTransaction();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Customer customer = new Customer(jsonArray.get(i).getAsJsonObject());
                        // The tag link is resolved from tag_id against the locally stored tags.
                        // When that tag is not stored yet, setTag is not called and the customer
                        // is saved without the link.
                        int tagId = jsonArray.get(i).getAsJsonObject().get("tag_id").getAsInt();
                        CustomerTag tag = realm.where(CustomerTag.class).equalTo("id", tagId).findFirst();
                        if (tag != null) {
                            customer.setTag(tag);
                        }
                        // Upsert by primary key inside the single transaction opened above.
                        realm.copyToRealmOrUpdate(customer);
                    }
                    realm.commitTransaction();

                    // Unlike getTags, the returned list comes from a new findAll after the commit,
                    // with no sort order applied.
                    RealmResults<Customer> results = realm.where(Customer.class).findAll();
                    List<Customer> list = new ArrayList<Customer>(results);
                    callback.onListLoaded(list);
                } else {
                    Throwable t = new Throwable(json.get("msg").getAsString());
                    callback.onDataNotAvailable(t);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("api", "Get customer tag list error " + t.getMessage());
                callback.onDataNotAvailable(t);
            }
        });
    }

    @Override
    public void saveCustomer(Customer customer, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        // Customer fields from toParams are merged over the base parameters; under Map.putAll a
        // key present in both takes the customer's value.
        params.putAll(customer.toParams());

        Call<JsonObject> call = api.addCustomer(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                String message = json.get("msg").getAsString();
                if (code == 1000) {
                    callback.onSuccess(code, message, null);
                } else {
                    callback.onFailure(code, message, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("api", "Add customer error " + t.getMessage());
                callback.onFailure(500, "Add customer fail", t);
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void updateCustomer(Customer customer, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        // Same parameter merge and reply handling as saveCustomer; only the endpoint differs.
        params.putAll(customer.toParams());

        Call<JsonObject> call = api.editCustomer(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                String message = json.get("msg").getAsString();
                if (code == 1000) {
                    callback.onSuccess(code, message, null);
                } else {
                    callback.onFailure(code, message, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("api", "Update customer error " + t.getMessage());
                callback.onFailure(500, "Update customer fail", t);
            }
        });
    }

    @Override
    public void deleteCustomer(int customerId, final DataSourceCallback callback) {
        // Only the server is asked to delete; unlike deleteTag, no local Realm row is removed
        // here.
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        params.put("id", customerId);
        Call<JsonObject> call = api.deleteCustomer(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                String message = json.get("msg").getAsString();
                if (code == 1000) {
                    callback.onSuccess(code, message, null);
                } else {
                    callback.onFailure(code, message, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Delete customer fail", t);
            }
        });
    }
}
