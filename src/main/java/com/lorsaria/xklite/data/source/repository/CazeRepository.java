/*
 * Routes reads and writes of cases and case types between a local and a remote data source behind
 * one shared instance. List reads start from the local store unless refresh has marked that list
 * dirty and the user type is not Try. A local failure, or an empty local list for a Try user,
 * falls back to the remote source. Lookups by id always use the local store. Mutations go to the
 * local store for Try users and to the remote source otherwise. The two dirty flags are
 * independent, and each is cleared only by its own successful remote load.
 */
package com.lorsaria.xklite.data.source.repository;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.CazeDataSource;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.local.CazeLocalDataSource;
import com.lorsaria.xklite.data.source.remote.CazeRemoteDataSource;

import java.util.List;
import java.util.Map;

public class CazeRepository implements CazeDataSource {
	private static CazeRepository INSTANCE;

	
	private final CazeDataSource mCazeRemoteDataSource;

	
	private final CazeDataSource mCazeLocalDataSource;


	
	/**
	 * Set by refresh and cleared after a successful remote type load; the case flag is left
	 * untouched by that load.
	 */
	boolean mCacheTypeIsDirty;

	
	/**
	 * Set by refresh and cleared after a successful remote case load.
	 */
	boolean mCacheCazeIsDirty;

	private CazeRepository() {
		mCazeRemoteDataSource = new CazeRemoteDataSource();
		mCazeLocalDataSource = new CazeLocalDataSource();

		mCacheTypeIsDirty = false;
		mCacheCazeIsDirty = false;
	}

	
	public static CazeRepository getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CazeRepository();
		}
		return INSTANCE;
	}

	
	public static void destroyInstance() {
		INSTANCE = null;
	}

	/**
	 * Always served locally, whatever the dirty flags or user type, so a type missing from the
	 * local store is not fetched remotely.
	 */
	@Override
	public void getType(int typeId, DataSourceCallback.LoadObjectCallback<CazeType> callback) {
		mCazeLocalDataSource.getType(typeId, callback);
	}

	@Override
	public void getTypes(final DataSourceCallback.LoadListCallback<CazeType> callback) {
		// Example: a non-Try user after refresh skips the local store; a Try user never does,
		// since isAllInCache is true for Try.
		if (!isAllInCache() && mCacheTypeIsDirty) {
			getTypeFromRemoteDataSource(callback);
		} else {
			mCazeLocalDataSource.getTypes(new DataSourceCallback.LoadListCallback<CazeType>() {
				@Override
				public void onListLoaded(List<CazeType> list) {
					// For a Try user an empty local list counts as a miss, so the remote source is
					// asked once; a non-Try user receives the empty list as is.
					if (AppConfig.getInstance().getUserType() == AppConfig.UserType.Try && list.size() == 0) {
						getTypeFromRemoteDataSource(callback);
					} else {
						callback.onListLoaded(list);
					}
				}

				@Override
				public void onDataNotAvailable(Throwable error) {
					// Any local failure falls back to the remote source, whatever the user type.
					getTypeFromRemoteDataSource(callback);
				}
			});
		}
	}

	@Override
	public void getCaze(int cazeId, DataSourceCallback.LoadObjectCallback<Caze> callback) {
		mCazeLocalDataSource.getCaze(cazeId, callback);
	}

	@Override
	public void getCazes(final DataSourceCallback.LoadListCallback<Caze> callback) {
		if (!isAllInCache() && mCacheCazeIsDirty) {
			getCazeFromRemoteDataSource(callback);
		} else {
			mCazeLocalDataSource.getCazes(new DataSourceCallback.LoadListCallback<Caze>() {
				@Override
				public void onListLoaded(List<Caze> list) {
					// Same rule as for types: an empty local list for a Try user triggers one
					// remote load.
					if (AppConfig.getInstance().getUserType() == AppConfig.UserType.Try && list.size() == 0) {
						getCazeFromRemoteDataSource(callback);
					} else {
						callback.onListLoaded(list);
					}
				}

				@Override
				public void onDataNotAvailable(Throwable error) {
					getCazeFromRemoteDataSource(callback);
				}
			});
		}
	}

	/**
	 * Like the other mutations, the target is chosen by isAllInCache at call time, so Try users
	 * never reach the remote source here.
	 */
	@Override
	public void saveCaze(Caze caze, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCazeLocalDataSource.saveCaze(caze, callback);
		} else {
			mCazeRemoteDataSource.saveCaze(caze, callback);
		}
	}

	@Override
	public void deleteCaze(int cazeId, DataSourceCallback callback) {
	}

	@Override
	public void deleteCazes(int[] cazeIds, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCazeLocalDataSource.deleteCazes(cazeIds, callback);
		} else {
			mCazeRemoteDataSource.deleteCazes(cazeIds, callback);
		}
	}

	@Override
	public void refresh() {
		mCacheTypeIsDirty = true;
		mCacheCazeIsDirty = true;
	}

	private void getTypeFromRemoteDataSource(final DataSourceCallback.LoadListCallback<CazeType> callback) {
		mCazeRemoteDataSource.getTypes(new DataSourceCallback.LoadListCallback<CazeType>() {
			@Override
			public void onListLoaded(List<CazeType> list) {
				// The remote type list is passed straight to the caller and is not written to the
				// local store here.
				mCacheTypeIsDirty = false;
				callback.onListLoaded(list);
			}

			@Override
			public void onDataNotAvailable(Throwable error) {
				callback.onDataNotAvailable(error);
			}
		});
	}

	private void getCazeFromRemoteDataSource(final DataSourceCallback.LoadListCallback<Caze> callback) {
		mCazeRemoteDataSource.getCazes(new DataSourceCallback.LoadListCallback<Caze>() {
			@Override
			public void onListLoaded(List<Caze> list) {
				// The remote list itself is not passed on. After clearing the flag, the caller
				// gets the local store's list, so the answer reflects local contents after the
				// remote load.
				mCacheCazeIsDirty = false;
				// The caller's callback goes to the local source directly, so a local failure here
				// is reported to the caller rather than retried remotely.
				mCazeLocalDataSource.getCazes(callback);
			}

			@Override
			public void onDataNotAvailable(Throwable error) {
				callback.onDataNotAvailable(error);
			}
		});
	}

	@Override
	public void sortCazes(List<Caze> cazes, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCazeLocalDataSource.sortCazes(cazes, callback);
		} else {
			mCazeRemoteDataSource.sortCazes(cazes, callback);
		}
	}

	@Override
	public void syncTypes(List<Map<String, Object>> types, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCazeLocalDataSource.syncTypes(types, callback);
		} else {
			mCazeRemoteDataSource.syncTypes(types, callback);
		}
	}

	/**
	 * True only for the Try user type; all other types route mutations remotely and honour the
	 * dirty flags.
	 */
	public boolean isAllInCache() {
		switch (AppConfig.getInstance().getUserType()) {
			case Try:
				return true;
			default:
				return false;
		}
	}
}
