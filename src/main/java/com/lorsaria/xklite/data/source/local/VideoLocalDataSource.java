/*
 * Reads and writes Video records in the default Realm database and reports results through the
 * caller's callback before returning. A lookup by id and the full listing both signal
 * onDataNotAvailable when nothing matches. A save inserts or replaces one video in a single
 * transaction.
 */
package com.lorsaria.xklite.data.source.local;

import com.lorsaria.xklite.data.model.Video;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.VideoDataSource;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频本机数据源
 */

public class VideoLocalDataSource implements VideoDataSource {

    @Override
    public void getVideo(int id, DataSourceCallback.LoadObjectCallback<Video> callback) {
        Realm realm = Realm.getDefaultInstance();
        // Matches the id field exactly. The early return below keeps onObjectLoaded from also
        // firing when no row is found.
        Video v = realm.where(Video.class).equalTo("id", id).findFirst();
        if (v == null) {
            callback.onDataNotAvailable(new Throwable("Can find the video"));
            return;
        }

        callback.onObjectLoaded(v);
    }

    @Override
    public void getVideos(DataSourceCallback.LoadListCallback<Video> callback) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Video> results = realm.where(Video.class).findAll();
        // An empty table counts as not available, so onListLoaded never receives an empty list.
        if (results == null || results.size() == 0) {
            callback.onDataNotAvailable(new Throwable("Can find videos"));
            return;
        }

        // Copies the rows found at this moment into a plain ArrayList before handing them over.
        List<Video> videos = new ArrayList<>(results);
        callback.onListLoaded(videos);
    }

    @Override
    public void saveVideo(Video video, DataSourceCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(video);
        realm.commitTransaction();

        // Success is always reported with code 1000 and no payload.
        callback.onSuccess(1000, "success", null);
    }

    @Override
    public void refresh() {

    }
}
