/*
 * Serves products and product types from a local and a remote data source through one shared
 * instance. List reads try the local store first unless refresh has marked them dirty for a
 * non-Try user. A local failure, or an empty local list for a Try user, falls back to the remote
 * source, whose list goes to the caller unchanged. Lookups by id always use the local store.
 * Saves, deletes, sorting and type syncing go local for Try users and remote otherwise.
 */
package com.lorsaria.xklite.data.source.repository;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.ProductDataSource;
import com.lorsaria.xklite.data.source.local.ProductLocalDataSource;
import com.lorsaria.xklite.data.source.remote.ProductRemoteDataSource;

import java.util.List;
import java.util.Map;

public class ProductRepository implements ProductDataSource {
	private static ProductRepository INSTANCE;

	
	private final ProductDataSource mProductRemoteDataSource;

	
	private final ProductDataSource mProductLocalDataSource;


	
	/**
	 * Set by refresh only for non-Try users, and cleared after a successful remote type load.
	 */
	boolean mCacheTypeIsDirty;

	
	/**
	 * Set by refresh only for non-Try users, and cleared after a successful remote product load.
	 */
	boolean mCacheProductIsDirty;

	private ProductRepository() {
		mProductRemoteDataSource = new ProductRemoteDataSource();
		mProductLocalDataSource = new ProductLocalDataSource();

		mCacheTypeIsDirty = false;
		mCacheProductIsDirty = false;
	}

	
	public static ProductRepository getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ProductRepository();
		}
		return INSTANCE;
	}

	
	public static void destroyInstance() {
		INSTANCE = null;
	}

	/**
	 * Local only; a type absent from the local store is reported by the local source without any
	 * remote attempt.
	 */
	@Override
	public void getType(int typeId, DataSourceCallback.LoadObjectCallback<ProductType> callback) {
		mProductLocalDataSource.getType(typeId, callback);
	}

	@Override
	public void getTypes(final DataSourceCallback.LoadListCallback<ProductType> callback) {
		// Example: after refresh, a non-Try user bypasses the local store; a Try user always reads
		// locally, since isAllInCache is true.
		if (!isAllInCache() && mCacheTypeIsDirty) {
			getTypeFromRemoteDataSource(callback);
		} else {
			mProductLocalDataSource.getTypes(new DataSourceCallback.LoadListCallback<ProductType>() {
				@Override
				public void onListLoaded(List<ProductType> list) {
					// For a Try user an empty local list is treated as a miss and triggers one
					// remote load; other users get the empty list.
					if (AppConfig.getInstance().getUserType() == AppConfig.UserType.Try && list.size() == 0) {
						getTypeFromRemoteDataSource(callback);
					} else {
						callback.onListLoaded(list);
					}
				}

				@Override
				public void onDataNotAvailable(Throwable error) {
					getTypeFromRemoteDataSource(callback);
				}
			});
		}
	}

	@Override
	public void getProduct(int productId, DataSourceCallback.LoadObjectCallback<Product> callback) {
		mProductLocalDataSource.getProduct(productId, callback);
	}

	@Override
	public void getProducts(final DataSourceCallback.LoadListCallback<Product> callback) {
		if (!isAllInCache() && mCacheProductIsDirty) {
			getProductFromRemoteDataSource(callback);
		} else {
			mProductLocalDataSource.getProducts(new DataSourceCallback.LoadListCallback<Product>() {
				@Override
				public void onListLoaded(List<Product> list) {
					// Same empty-list rule as for types: a Try user with no local products is sent
					// to the remote source once.
					if (AppConfig.getInstance().getUserType() == AppConfig.UserType.Try && list.size() == 0) {
						getProductFromRemoteDataSource(callback);
					} else {
						callback.onListLoaded(list);
					}
				}

				@Override
				public void onDataNotAvailable(Throwable error) {
					getProductFromRemoteDataSource(callback);
				}
			});
		}
	}

	@Override
	public void saveProduct(Product product, DataSourceCallback callback) {
		if (isAllInCache()) {
			mProductLocalDataSource.saveProduct(product, callback);
		} else {
			mProductRemoteDataSource.saveProduct(product, callback);
		}
	}

	@Override
	public void deleteProduct(String productId, DataSourceCallback callback) {
	}

	/**
	 * Routed by isAllInCache like the other mutations; the id array is passed through unchanged.
	 */
	@Override
	public void deleteProducts(int[] productIds, DataSourceCallback callback) {
		if (isAllInCache()) {
			mProductLocalDataSource.deleteProducts(productIds, callback);
		} else {
			mProductRemoteDataSource.deleteProducts(productIds, callback);
		}
	}

	@Override
	public void sortProducts(List<Product> products, DataSourceCallback callback) {
		if (isAllInCache()) {
			mProductLocalDataSource.sortProducts(products, callback);
		} else {
			mProductRemoteDataSource.sortProducts(products, callback);
		}
	}

	@Override
	public void refresh() {
		// Unlike the other repositories, the flags are set only for non-Try users, so refresh
		// changes nothing for a Try user.
		if (!isAllInCache()) {
			mCacheTypeIsDirty = true;
			mCacheProductIsDirty = true;
		}
	}

	private void getTypeFromRemoteDataSource(final DataSourceCallback.LoadListCallback<ProductType> callback) {
		mProductRemoteDataSource.getTypes(new DataSourceCallback.LoadListCallback<ProductType>() {
			@Override
			public void onListLoaded(List<ProductType> list) {
				// The remote list is passed straight to the caller, not re-read from or written to
				// the local store here.
				mCacheTypeIsDirty = false;
				callback.onListLoaded(list);
			}

			@Override
			public void onDataNotAvailable(Throwable error) {
				callback.onDataNotAvailable(error);
			}
		});
	}

	private void getProductFromRemoteDataSource(final DataSourceCallback.LoadListCallback<Product> callback) {
		mProductRemoteDataSource.getProducts(new DataSourceCallback.LoadListCallback<Product>() {
			@Override
			public void onListLoaded(List<Product> list) {
				// As with types, the remote products go directly to the caller once the flag is
				// cleared.
				mCacheProductIsDirty = false;
				callback.onListLoaded(list);
			}

			@Override
			public void onDataNotAvailable(Throwable error) {
				callback.onDataNotAvailable(error);
			}
		});
	}

	@Override
	public void syncTypes(List<Map<String, Object>> types, DataSourceCallback callback) {
		if (isAllInCache()) {
			mProductLocalDataSource.syncTypes(types, callback);
		} else {
			mProductRemoteDataSource.syncTypes(types, callback);
		}
	}

	/**
	 * True only for the Try user type, which keeps all reads and writes on the local store.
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
