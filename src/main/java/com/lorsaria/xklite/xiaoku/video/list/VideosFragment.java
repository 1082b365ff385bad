/*
 * A passive view for a presenter that follows VideosContract. The list's adapter forwards play
 * taps to the presenter, and pull-to-refresh asks the presenter to load videos. The presenter
 * answers through showVideos, showLoadingIndicator and playVideo. A presenter given through
 * setPresenter is kept; otherwise one is made from VideoRepository when the view is created. The
 * presenter is started every time the view is created. The showing methods do nothing once the
 * fragment has left its activity, so a late answer cannot reach views or an activity that are
 * gone.
 */
package com.lorsaria.xklite.xiaoku.video.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.adapter.VideoRecyclerAdapter;
import com.lorsaria.xklite.data.model.Video;
import com.lorsaria.xklite.data.source.repository.VideoRepository;

import java.util.List;

/**
 * The Videos page of the Xiaoku tab: the merchant's videos, pull to refresh, and play, which hands
 * the video's address to the device's video player.
 */
public class VideosFragment extends Fragment implements VideosContract.View {

    /**
     * Either set from outside through setPresenter or made in onViewCreated. It is kept while the
     * fragment instance lives.
     */
    private VideosContract.Presenter presenter;

    private SwipeRefreshLayout swipeLayout;

    private VideoRecyclerAdapter videoAdapter;

    private KProgressHUD hud;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_frag, container, false);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.video_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoAdapter = new VideoRecyclerAdapter(getActivity());
        videoAdapter.setOperationListener(new VideoRecyclerAdapter.VideoOperationListener() {
            @Override
            public void onVideoPlay(int position) {
                // Only the row position is passed on; the presenter looks up the video and decides
                // what to do.
                presenter.selectVideo(position);
            }

            @Override
            public void onVideoChecked(int position, boolean checked) {
            }
        });
        recycler.setAdapter(videoAdapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadVideos(true);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view is made again for the same fragment, the existing presenter is reused and
        // started again rather than replaced.
        if (presenter == null) {
            presenter = new VideosPresenter(VideoRepository.getInstance(), this);
        }
        presenter.start();
    }

    @Override
    public void setPresenter(VideosContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showVideos(List<Video> videos) {
        // Answers that arrive after the fragment has left its activity are dropped. Past this
        // point getActivity and the views are needed.
        if (!isAdded()) {
            return;
        }
        // A new list also ends the pull-to-refresh spinner.
        swipeLayout.setRefreshing(false);
        videoAdapter.reloadData(videos);
    }

    @Override
    public void showLoadingIndicator(boolean show) {
        if (!isAdded()) {
            return;
        }
        // The HUD is made once, tied to the activity, and reused for every load.
        if (hud == null) {
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.action_loading))
                    .setCancellable(true);
        }
        // The isShowing check means repeated show requests do not stack HUDs.
        if (show && !hud.isShowing()) {
            hud.show();
        }
        if (!show) {
            // Hiding the indicator also ends any pull-to-refresh spinner, so both kinds of loading
            // end together.
            swipeLayout.setRefreshing(false);
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }
    }

    @Override
    public void playVideo(Video video) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(video.getUrl()), "video/*");
        startActivity(intent);
    }
}
