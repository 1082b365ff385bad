/*
 * Serves the Brand record through one shared repository that reads from a local store first and
 * falls back to a remote source. A dirty flag set by refreshBrand forces the remote read instead.
 * Writes go to the local store when the user type is Try and to the remote source otherwise. A
 * successful remote read is copied into the local store and clears the flag.
 */
package com.lorsaria.xklite.data.source.repository;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.source.BrandDataSource;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.local.BrandLocalDataSource;
import com.lorsaria.xklite.data.source.remote.BrandRemoteDataSource;

import io.realm.Realm;

public class BrandRepository implements BrandDataSource {
	/**
	 * Built lazily by getInstance; destroyInstance sets it back to null so the next call builds
	 * fresh data sources with a clean flag.
	 */
	private static BrandRepository INSTANCE = null;

	
	private final BrandDataSource mBrandRemoteDataSource;

	
	private final BrandDataSource mBrandLocalDataSource;


	/**
	 * Set by refreshBrand and cleared only after a remote load succeeds; it has no effect while
	 * isAllInCache is true.
	 */
	boolean mCacheIsDirty;

	private BrandRepository() {
		mBrandRemoteDataSource = new BrandRemoteDataSource();
		mBrandLocalDataSource = new BrandLocalDataSource();

		mCacheIsDirty = false;
	}


	
	public static BrandRepository getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BrandRepository();
		}
		return INSTANCE;
	}

	
	public static void destroyInstance() {
		INSTANCE = null;
	}

	
	/**
	 * Queries the default Realm directly, bypassing both data sources, and returns the first
	 * stored Brand, or null when none is stored.
	 */
	public Brand currBrand() {
		Realm realm = Realm.getDefaultInstance();
		return realm.where(Brand.class).findFirst();
	}

	@Override
	public void getBrand(final DataSourceCallback.LoadObjectCallback<Brand> callback) {

		// Example: after refreshBrand, a non-Try user skips the local store and goes remote; a Try
		// user always reads locally first because isAllInCache is true.
		if (mCacheIsDirty && !isAllInCache()) {

			getBrandFromRemoteDataSource(callback);
		} else {
			mBrandLocalDataSource.getBrand(new DataSourceCallback.LoadObjectCallback<Brand>() {
				@Override
				public void onObjectLoaded(Brand object) {
					callback.onObjectLoaded(object);
				}

				@Override
				public void onDataNotAvailable(Throwable error) {
					// A local miss falls back to the remote source, whose result is then written
					// to the local store.
					getBrandFromRemoteDataSource(callback);
				}
			});
		}
	}

	@Override
	public void saveBrand(Brand brand, DataSourceCallback callback) {
		if (isAllInCache()) {
			mBrandLocalDataSource.saveBrand(brand, callback);
		} else {
			mBrandRemoteDataSource.saveBrand(brand, callback);
		}
	}

	private void getBrandFromRemoteDataSource(final DataSourceCallback.LoadObjectCallback<Brand> callback) {
		mBrandRemoteDataSource.getBrand(new DataSourceCallback.LoadObjectCallback<Brand>() {
			@Override
			public void onObjectLoaded(Brand object) {
				// Saved with a null callback, so the outcome of the local write is not reported to
				// the caller.
				refreshLocalDataSource(object);
				mCacheIsDirty = false;
				callback.onObjectLoaded(object);
			}

			@Override
			public void onDataNotAvailable(Throwable error) {
				callback.onDataNotAvailable(error);
			}
		});
	}

	private void refreshLocalDataSource(Brand brand) {
		mBrandLocalDataSource.saveBrand(brand, null);
	}

	@Override
	public void refreshBrand() {
		mCacheIsDirty = true;
	}

	/**
	 * True only for the Try user type, read from AppConfig on every call so a change of user type
	 * takes effect immediately.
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
