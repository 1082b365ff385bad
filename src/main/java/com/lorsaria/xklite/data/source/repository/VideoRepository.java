/*
 * Serves the videos through one shared repository, routed like CazeRepository: a Try session
 * reads the local store; other users read the server after refresh marked the list dirty, and the
 * local store otherwise. A local miss falls back to the server, whose answer the remote source
 * stores locally.
 */
package com.lorsaria.xklite.data.source.repository;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.data.model.Video;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.VideoDataSource;
import com.lorsaria.xklite.data.source.local.VideoLocalDataSource;
import com.lorsaria.xklite.data.source.remote.VideoRemoteDataSource;

import java.util.List;

public class VideoRepository implements VideoDataSource {

	private static VideoRepository INSTANCE = null;

	private final VideoDataSource mVideoRemoteDataSource;

	private final VideoDataSource mVideoLocalDataSource;

	/**
	 * Starts false by Java's default, so the first getVideos reads the local store. refresh sets
	 * it, and only a successful server answer clears it.
	 */
	boolean mCacheIsDirty;

	private VideoRepository() {
		mVideoRemoteDataSource = new VideoRemoteDataSource();
		mVideoLocalDataSource = new VideoLocalDataSource();
	}

	public static VideoRepository getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new VideoRepository();
		}
		return INSTANCE;
	}

	@Override
	public void getVideo(int videoId, DataSourceCallback.LoadObjectCallback<Video> callback) {
		// Always asks the local store, whatever the session type or the dirty flag.
		mVideoLocalDataSource.getVideo(videoId, callback);
	}

	@Override
	public void getVideos(final DataSourceCallback.LoadListCallback<Video> callback) {
		// A Try session never takes this branch, even after refresh.
		if (!isAllInCache() && mCacheIsDirty) {
			getVideosFromRemoteDataSource(callback);
		} else {
			mVideoLocalDataSource.getVideos(new DataSourceCallback.LoadListCallback<Video>() {
				@Override
				public void onListLoaded(List<Video> list) {
					callback.onListLoaded(list);
				}

				@Override
				public void onDataNotAvailable(Throwable throwable) {
					// The fallback applies in a Try session too, so a local miss there still asks
					// the server.
					getVideosFromRemoteDataSource(callback);
				}
			});
		}
	}

	private void getVideosFromRemoteDataSource(final DataSourceCallback.LoadListCallback<Video> callback) {
		mVideoRemoteDataSource.getVideos(new DataSourceCallback.LoadListCallback<Video>() {
			@Override
			public void onListLoaded(List<Video> list) {
				// A failed server load leaves the flag set, so the next getVideos asks the server
				// again.
				mCacheIsDirty = false;
				callback.onListLoaded(list);
			}

			@Override
			public void onDataNotAvailable(Throwable throwable) {
				callback.onDataNotAvailable(throwable);
			}
		});
	}

	@Override
	public void saveVideo(Video video, DataSourceCallback callback) {
		// Writes to one source only: a Try session stores locally, any other user sends to the
		// server with no local write here.
		if (isAllInCache()) {
			mVideoLocalDataSource.saveVideo(video, callback);
		} else {
			mVideoRemoteDataSource.saveVideo(video, callback);
		}
	}

	@Override
	public void refresh() {
		mCacheIsDirty = true;
	}

	public boolean isAllInCache() {
		return AppConfig.getInstance().getUserType() == AppConfig.UserType.Try;
	}
}
