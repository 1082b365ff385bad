/*
 * Declares video storage: load one video by an int id or all videos, save a video, or refresh,
 * with results returned through callbacks.
 */
package com.lorsaria.xklite.data.source;

import com.lorsaria.xklite.data.model.Video;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadListCallback;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;

public interface VideoDataSource {

    void getVideo(int videoId, LoadObjectCallback<Video> callback);

    void getVideos(LoadListCallback<Video> callback);

    void saveVideo(Video video, DataSourceCallback callback);

    void refresh();
}
