/*
 * Declares both sides of the video list: the presenter loads videos, optionally forcing a refresh,
 * and maps a selected position to a video; the view shows the list, a loading indicator and
 * playback.
 */
package com.lorsaria.xklite.xiaoku.video.list;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Video;

import java.util.List;

public interface VideosContract {

    interface View extends BaseView<Presenter> {

        void showVideos(List<Video> videos);
        void showLoadingIndicator(boolean show);

        void playVideo(Video video);
    }

    interface Presenter extends BasePresenter {

        void loadVideos(boolean forceUpdate);
        void selectVideo(int position);
    }

}
