/*
 * Loads videos from the repository into the view and plays the one at a selected position in the
 * last loaded list. start forces a refresh, and only the first load shows the loading indicator.
 */
package com.lorsaria.xklite.xiaoku.video.list;

import com.lorsaria.xklite.data.model.Video;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.VideoRepository;

import java.util.List;

public class VideosPresenter implements VideosContract.Presenter {

    private VideoRepository mRepository;
    private VideosContract.View mView;
    private boolean mFirstLoad = true;

    public VideosPresenter(VideoRepository repository, VideosContract.View view) {
        this.mRepository = repository;
        this.mView = view;
    }

    @Override
    public void start() {
        loadVideos(true);
    }

    @Override
    public void loadVideos(boolean forceUpdate) {
        // mFirstLoad is cleared after the first call, so later reloads, forced or not, update the
        // list without the indicator.
        loadVideos(forceUpdate, mFirstLoad);
        mFirstLoad = false;
    }

    private List<Video> videos;

    private void loadVideos(boolean forceUpdate, final boolean showLoadingUI) {
        if (showLoadingUI) {
            mView.showLoadingIndicator(true);
        }

        if (forceUpdate) {
            mRepository.refresh();
        }

        mRepository.getVideos(new DataSourceCallback.LoadListCallback<Video>() {
            @Override
            public void onListLoaded(List<Video> videos) {
                if (showLoadingUI) {
                    mView.showLoadingIndicator(false);
                }
                VideosPresenter.this.videos = videos;
                mView.showVideos(videos);
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                if (showLoadingUI) {
                    mView.showLoadingIndicator(false);
                }
            }
        });
    }

    @Override
    public void selectVideo(int position) {
        // position indexes the list from the most recent successful load, so a load must have
        // completed before a selection is made.
        mView.playVideo(videos.get(position));
    }
}
