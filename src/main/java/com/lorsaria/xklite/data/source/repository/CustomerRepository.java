/*
 * Mediates customer and customer-tag data between a local and a remote data source through one
 * shared instance. Lists are read locally unless refresh has marked them dirty and the user is not
 * Try. A local failure triggers a remote load, after which the list returned to the caller is
 * re-read from the local store. Lookups by id always go to the local store. Every save, update or
 * delete goes to the local store for Try users and to the remote source for everyone else. The tag
 * and customer dirty flags are tracked separately.
 */
package com.lorsaria.xklite.data.source.repository;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.CustomerDataSource;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.local.CustomerLocalDataSource;
import com.lorsaria.xklite.data.source.remote.CustomerRemoteDataSource;

import java.util.List;

public class CustomerRepository implements CustomerDataSource {
	private static CustomerRepository INSTANCE;

	
	private final CustomerDataSource mCustomerRemoteDataSource;

	
	private final CustomerDataSource mCustomerLocalDataSource;


	
	/**
	 * Set by refresh and cleared once a remote tag load succeeds.
	 */
	boolean mCacheTagIsDirty;

	
	/**
	 * Set by refresh and cleared once a remote customer load succeeds.
	 */
	boolean mCacheCustomerIsDirty;

	private CustomerRepository() {
		mCustomerRemoteDataSource = new CustomerRemoteDataSource();
		mCustomerLocalDataSource = new CustomerLocalDataSource();

		mCacheTagIsDirty = false;
		mCacheCustomerIsDirty = false;
	}

	
	public static CustomerRepository getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CustomerRepository();
		}
		return INSTANCE;
	}

	
	public static void destroyInstance() {
		INSTANCE = null;
	}

	/**
	 * Always answered by the local store; dirty flags and user type play no part.
	 */
	@Override
	public void getTag(int tagId, DataSourceCallback.LoadObjectCallback<CustomerTag> callback) {
		mCustomerLocalDataSource.getTag(tagId, callback);
	}

	@Override
	public void getTags(final DataSourceCallback.LoadListCallback<CustomerTag> callback) {
		// Example: after refresh, a non-Try user goes straight to the remote source, while a Try
		// user still reads locally because isAllInCache is true.
		if (!isAllInCache() && mCacheTagIsDirty) {
			getTagsFromRemoteDataSource(callback);
		} else {
			mCustomerLocalDataSource.getTags(new DataSourceCallback.LoadListCallback<CustomerTag>() {
				@Override
				public void onListLoaded(List<CustomerTag> list) {
					// Unlike the case and product repositories, an empty local list is returned as
					// is, even for Try users.
					callback.onListLoaded(list);
				}

				@Override
				public void onDataNotAvailable(Throwable error) {
					// A local failure falls back to a remote load for any user type.
					getTagsFromRemoteDataSource(callback);
				}
			});
		}
	}

	@Override
	public void saveTags(List<CustomerTag> tags, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCustomerLocalDataSource.saveTags(tags, callback);
		} else {
			mCustomerRemoteDataSource.saveTags(tags, callback);
		}
	}

	@Override
	public void updateTags(List<CustomerTag> tags, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCustomerLocalDataSource.updateTags(tags, callback);
		} else {
			mCustomerRemoteDataSource.updateTags(tags, callback);
		}
	}

	@Override
	public void deleteTags(List<CustomerTag> tags, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCustomerLocalDataSource.deleteTags(tags, callback);
		} else {
			mCustomerRemoteDataSource.deleteTags(tags, callback);
		}
	}

	@Override
	public void getCustomer(int customerId, DataSourceCallback.LoadObjectCallback<Customer> callback) {
		mCustomerLocalDataSource.getCustomer(customerId, callback);
	}

	@Override
	public void getCustomers(final DataSourceCallback.LoadListCallback<Customer> callback) {
		if (!isAllInCache() && mCacheCustomerIsDirty) {
			getCustomersFromRemoteDataSource(callback);
		} else {
			mCustomerLocalDataSource.getCustomers(new DataSourceCallback.LoadListCallback<Customer>() {
				@Override
				public void onListLoaded(List<Customer> list) {
					// An empty local customer list is likewise handed back without a remote retry.
					callback.onListLoaded(list);
				}

				@Override
				public void onDataNotAvailable(Throwable error) {
					getCustomersFromRemoteDataSource(callback);
				}
			});
		}
	}

	@Override
	public void refresh() {
		// Both flags are set regardless of user type; for Try users they have no effect, because
		// every list read checks isAllInCache first.
		mCacheTagIsDirty = true;
		mCacheCustomerIsDirty = true;
	}

	private void getTagsFromRemoteDataSource(final DataSourceCallback.LoadListCallback<CustomerTag> callback) {
		mCustomerRemoteDataSource.getTags(new DataSourceCallback.LoadListCallback<CustomerTag>() {
			@Override
			public void onListLoaded(List<CustomerTag> list) {
				// The remote list is dropped and the caller is answered by a fresh local read.
				// That read gets the caller's callback directly, so a local failure is reported to
				// the caller rather than retried remotely.
				mCacheTagIsDirty = false;
				mCustomerLocalDataSource.getTags(callback);
			}

			@Override
			public void onDataNotAvailable(Throwable error) {
				callback.onDataNotAvailable(error);
			}
		});
	}

	private void getCustomersFromRemoteDataSource(final DataSourceCallback.LoadListCallback<Customer> callback) {
		mCustomerRemoteDataSource.getCustomers(new DataSourceCallback.LoadListCallback<Customer>() {
			@Override
			public void onListLoaded(List<Customer> list) {
				mCacheCustomerIsDirty = false;
				// Same pattern as tags: the returned list comes from the local store, not from the
				// remote response.
				mCustomerLocalDataSource.getCustomers(callback);
			}

			@Override
			public void onDataNotAvailable(Throwable error) {
				callback.onDataNotAvailable(error);
			}
		});
	}

	/**
	 * The same isAllInCache routing applies to saveCustomer, updateCustomer and deleteCustomer
	 * below; none of them touches the dirty flags.
	 */
	@Override
	public void saveCustomer(Customer customer, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCustomerLocalDataSource.saveCustomer(customer, callback);
		} else {
			mCustomerRemoteDataSource.saveCustomer(customer, callback);
		}
	}

	@Override
	public void updateCustomer(Customer customer, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCustomerLocalDataSource.updateCustomer(customer, callback);
		} else {
			mCustomerRemoteDataSource.updateCustomer(customer, callback);
		}
	}

	@Override
	public void deleteCustomer(int customerId, DataSourceCallback callback) {
		if (isAllInCache()) {
			mCustomerLocalDataSource.deleteCustomer(customerId, callback);
		} else {
			mCustomerRemoteDataSource.deleteCustomer(customerId, callback);
		}
	}

	/**
	 * True only for the Try user type; checked freshly on every call.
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
