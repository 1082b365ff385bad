/*
 * Syncs case types and cases between the server and a local Realm copy, and sends case changes to
 * the server. getTypes and getCazes send the newest locally stored updateTime as update_time. From
 * the reply they delete the rmIds locally, upsert the returned records, and hand the local rows to
 * the callback. The write methods (save, delete, sort, sync types) only send a request. They
 * report code 1000 as success and anything else, or a transport failure, as 500. Every request
 * starts from the shared base parameters.
 */
package com.lorsaria.xklite.data.source.remote;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.api.CazeApi;
import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.CazeDataSource;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.network.RetrofitAPIManager;
import com.lorsaria.xklite.util.StringUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 案例远程数据源
 */

public class CazeRemoteDataSource implements CazeDataSource {

    /**
     * The Retrofit proxy for the case endpoints is created once in the constructor.
     */
    CazeApi api;

    public CazeRemoteDataSource() {
        api = RetrofitAPIManager.provideClientApi(CazeApi.class);
    }

    @Override
    public void getType(int id, DataSourceCallback.LoadObjectCallback<CazeType> callback) {

    }

    @Override
    public void getTypes(final DataSourceCallback.LoadListCallback<CazeType> callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        Realm realm = Realm.getDefaultInstance();
        // Sorting by updateTime descending puts the newest type first, so results.first() gives
        // the highest stored updateTime. When the table is empty, no update_time is sent.
        RealmResults<CazeType> results = realm.where(CazeType.class)
                .findAllSorted("updateTime", Sort.DESCENDING);
        if (results != null && results.size() > 0){
            // The cast makes the map hold the value as a Long. getCazes puts its value without a
            // cast.
            params.put("update_time", (long) results.first().getUpdateTime());
        }

        Call<JsonObject> call = api.listType(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                if (json.get("code").getAsInt() == 1000) {
                    JsonObject object = json.getAsJsonObject("msg");

                    // This realm shadows the outer one. All deletes and upserts below go through
                    // it.
                    Realm realm = Realm.getDefaultInstance();

                    // delete data
                    JsonArray rmIdArray = object.getAsJsonArray("rmIds");
                    CazeType t;
                    // Each removed id is looked up and deleted in its own transaction. Ids with no
                    // local row are skipped, so repeated or unknown ids do nothing.
                    for (int i = 0; i < rmIdArray.size(); i++) {
                        int id = rmIdArray.get(i).getAsInt();
                        t = realm.where(CazeType.class).equalTo("id", id).findFirst();
                        if (t != null) {
                            realm.beginTransaction();
                            t.deleteFromRealm();
                            realm.commitTransaction();
                        }
                    }

                    // sync data
                    JsonArray jsonArray = object.getAsJsonArray("types");
                    CazeType type;
                    // All returned types are upserted in one transaction: new ids are inserted and
                    // existing ids overwritten. Deletions commit first, so a type that is both
                    // removed and returned ends up present.
                    realm.beginTransaction();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        type = new CazeType(jsonArray.get(i).getAsJsonObject());
                        realm.copyToRealmOrUpdate(type);
                    }
                    realm.commitTransaction();
                    // Built from the query made before the request, ordered by updateTime
                    // descending. getCazes instead re-queries by sort after syncing.
                    callback.onListLoaded(new ArrayList<>(results));
                } else {
                    // Any code other than 1000 means msg is an error string rather than an object.
                    callback.onDataNotAvailable(new Throwable(json.get("msg").getAsString()));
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
    public void getCaze(int id, DataSourceCallback.LoadObjectCallback<Caze> product) {

    }

    @Override
    public void getCazes(final DataSourceCallback.LoadListCallback<Caze> callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Caze> results = realm.where(Caze.class)
                .findAllSorted("updateTime", Sort.DESCENDING);
        if (results != null && results.size() > 0){
            // Uses the same cursor as getTypes: the newest stored case updateTime, left out when
            // no case is stored locally.
            params.put("update_time", results.first().getUpdateTime());
        }

        Call<JsonObject> call = api.listCaze(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                if (json.get("code").getAsInt() == 1000) {
                    JsonObject object = json.getAsJsonObject("msg");

                    Realm realm = Realm.getDefaultInstance();

                    // delete data
                    JsonArray rmIdArray = object.getAsJsonArray("rmIds");
                    Caze c;
                    for (int i = 0; i < rmIdArray.size(); i++) {
                        int id = rmIdArray.get(i).getAsInt();
                        c = realm.where(Caze.class).equalTo("id", id).findFirst();
                        if (c != null) {
                            realm.beginTransaction();
                            c.deleteFromRealm();
                            realm.commitTransaction();
                        }
                    }

                    // sync data
                    JsonArray jsonArray = object.getAsJsonArray("cases");
                    Caze caze;
                    realm.beginTransaction();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        caze = new Caze(jsonArray.get(i).getAsJsonObject());
                        realm.copyToRealmOrUpdate(caze);
                    }
                    realm.commitTransaction();
                    // After syncing, the whole local case table is returned ordered by sort
                    // descending. sortCazes encodes order the same way, with the highest number
                    // first.
                    RealmResults rr = realm.where(Caze.class).findAllSorted("sort", Sort.DESCENDING);
                    List<Caze> list = new ArrayList<>(rr);
                    callback.onListLoaded(list);
                } else {
                    callback.onDataNotAvailable(new Throwable(json.get("msg").getAsString()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("api", "Get case info error " + t.getMessage());
                callback.onDataNotAvailable(t);
            }
        });
    }

    @Override
    public void saveCaze(Caze caze, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        // Case fields override any base parameter with the same key.
        params.putAll(caze.toParams());
        Call<JsonObject> call = api.addCaze(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Caze add success.", null);
                } else {
                    // A server rejection carries the server's message under code 500, the same
                    // code the transport failure branch uses.
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Caze add fail.", null);
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void deleteCaze(int id, DataSourceCallback callback) {

    }

    @Override
    public void deleteCazes(int[] ids, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        List<String> idsString = new ArrayList<>();
        // Ids become strings and are joined with commas, so {3, 7, 12} is sent as "3,7,12".
        for (int i=0; i<ids.length; i++) {
            idsString.add("" + ids[i]);
        }
        params.put("ids", StringUtils.join(idsString, ","));
        Call<JsonObject> call = api.deleteCaze(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Caze delete success.", null);
                } else {
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Caze delete fail.", null);
            }
        });
    }

    @Override
    public void sortCazes(List<Caze> cazes, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        List<Map<String, Object>> sorts = new ArrayList<>();
        // Position becomes a descending number. With three cases, the first gets 3, the second 2
        // and the last 1, so the caller's list order is sent as highest number first.
        for (int i =0; i<cazes.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", cazes.get(i).getId());
            item.put("number", cazes.size() - i);
            sorts.add(item);
        }
        // The entries go out as one JSON array string of id and number objects under sorts.
        params.put("sorts", new Gson().toJson(sorts));
        Call<JsonObject> call = api.sortCazes(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Caze sort success.", null);
                } else {
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Caze sort fail.", null);
            }
        });
    }

    @Override
    public void syncTypes(List<Map<String, Object>> types, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        // The caller's type maps are serialized as given into one JSON string under types. Their
        // keys are not checked here.
        params.put("types", new Gson().toJson(types));
        Call<JsonObject> call = api.syncTypes(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Caze type sync success.", null);
                } else {
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure drops the throwable and reports only a fixed message with
                // code 500.
                callback.onFailure(500, "Caze type sync fail.", null);
            }
        });
    }
}
