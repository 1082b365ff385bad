/*
 * Syncs the local video list with the server incrementally and uploads new videos. getVideos sends
 * the newest stored updateTime, then applies the server's reply to the default Realm: it deletes
 * each id listed in "rmIds", upserts each entry of "vedios", and returns every stored Video.
 * saveVideo posts a video's parameters and reports only success or failure; it writes nothing to
 * Realm.
 */
package com.lorsaria.xklite.data.source.remote;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.api.VideoApi;
import com.lorsaria.xklite.data.model.Video;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.VideoDataSource;
import com.lorsaria.xklite.network.RetrofitAPIManager;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoRemoteDataSource implements VideoDataSource {
    VideoApi api = RetrofitAPIManager.provideClientApi(VideoApi.class);

    @Override
    public void getVideo(int videoId, DataSourceCallback.LoadObjectCallback<Video> callback) {

    }

    @Override
    public void getVideos(final DataSourceCallback.LoadListCallback<Video> callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        Realm realm = Realm.getDefaultInstance();
        // Sorting by updateTime descending makes first() the newest row: with stored times 5 and
        // 9, update_time is sent as 9. When nothing is stored, update_time is left out of the
        // request.
        RealmResults<Video> results =realm.where(Video.class).findAllSorted("updateTime", Sort.DESCENDING);
        if (results != null && results.size() > 0) {
            params.put("update_time", results.first().getUpdateTime());
        }
        
        Call<JsonObject> call = api.listVideo(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                if (json.get("code").getAsInt() == 1000) {
                    JsonObject object = json.getAsJsonObject("msg");
                    Realm realm = Realm.getDefaultInstance();
                    JsonArray rmIdArray = object.getAsJsonArray("rmIds");
                    // Each removal runs in its own transaction, and ids with no local row are
                    // skipped.
                    for (int i = 0; i < rmIdArray.size(); i++) {
                        int id = rmIdArray.get(i).getAsInt();
                        Video v = realm.where(Video.class).equalTo("id", id).findFirst();
                        if (v != null) {
                            realm.beginTransaction();
                            v.deleteFromRealm();
                            realm.commitTransaction();
                        }
                    }
                    // The key is read as "vedios", which is the spelling the response uses; all
                    // upserts then share one transaction.
                    JsonArray jsonArray = object.getAsJsonArray("vedios");
                    realm.beginTransaction();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Video video = new Video(jsonArray.get(i).getAsJsonObject());
                        realm.copyToRealmOrUpdate(video);
                    }
                    realm.commitTransaction();
                    // The list covers every stored video, not just the changed ones, in whatever
                    // order findAll returns them.
                    List<Video> list = new ArrayList<>(realm.where(Video.class).findAll());
                    callback.onListLoaded(list);
                } else {
                    Throwable t = new Throwable(json.get("msg").getAsString());
                    callback.onDataNotAvailable(t);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Logs under the tag "api", then passes the Throwable on unchanged.
                Log.e("api", "Get video info error " + t.getMessage());
                callback.onDataNotAvailable(t);
            }
        });
    }

    @Override
    public void saveVideo(Video video, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        params.putAll(video.toParams());
        Call<JsonObject> call = api.addVideo(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Video add success.", null);
                } else {
                    // The server's error code is replaced by 500; only its msg is passed on.
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure passes a fixed message and drops the Throwable.
                callback.onFailure(500, "Video add fail.", null);
            }
        });
    }

    @Override
    public void refresh() {

    }
}
