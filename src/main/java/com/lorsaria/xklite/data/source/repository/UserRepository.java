/*
 * Serves the account through one shared repository. Login, registration and the user's details
 * always come from the server. The profile is read from the local store unless refresh marked it
 * dirty, and a Try session only ever uses the local store. Profile updates go to the server first,
 * then to the local store so the card shows them.
 */
package com.lorsaria.xklite.data.source.repository;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.data.model.Limit;
import com.lorsaria.xklite.data.model.Profile;
import com.lorsaria.xklite.data.model.User;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.UserDataSource;
import com.lorsaria.xklite.data.source.local.UserLocalDataSource;
import com.lorsaria.xklite.data.source.remote.UserRemoteDataSource;

import java.util.Map;

public class UserRepository implements UserDataSource {

	private static UserRepository INSTANCE = null;

	private final UserDataSource mUserRemoteDataSource;

	private final UserDataSource mUserLocalDataSource;

	/**
	 * Set by refresh and cleared after the profile is read from the server.
	 */
	boolean mCacheIsDirty;

	private UserRepository() {
		mUserRemoteDataSource = new UserRemoteDataSource();
		mUserLocalDataSource = new UserLocalDataSource();

		mCacheIsDirty = false;
	}

	public static UserRepository getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new UserRepository();
		}
		return INSTANCE;
	}

	/**
	 * Starts a Try session: everything then works from the local store. It first forgets any
	 * previous account, as logout does.
	 */
	public void freeLogin() {
		AppConfig.getInstance().clear();
		AppConfig.getInstance().setUserType(AppConfig.UserType.Try);
	}

	@Override
	public void checkMobileCode(String mobile, String authcode, DataSourceCallback callback) {
		mUserRemoteDataSource.checkMobileCode(mobile, authcode, callback);
	}

	@Override
	public void getMobileCode(String mobile, boolean isRegister, DataSourceCallback callback) {
		mUserRemoteDataSource.getMobileCode(mobile, isRegister, callback);
	}

	@Override
	public void login(String username, String password, DataSourceCallback callback) {
		mUserRemoteDataSource.login(username, password, callback);
	}

	@Override
	public void platformLogin(Map<String, Object> args, DataSourceCallback callback) {
		mUserRemoteDataSource.platformLogin(args, callback);
	}

	@Override
	public void register(String mobile, String password, DataSourceCallback callback) {
		mUserRemoteDataSource.register(mobile, password, callback);
	}

	@Override
	public void resetPassword(String password, String repeatPassword, String verifyCode, DataSourceCallback callback) {
		mUserRemoteDataSource.resetPassword(password, repeatPassword, verifyCode, callback);
	}

	@Override
	public void getProfile(final DataSourceCallback.LoadObjectCallback<Profile> callback) {
		if (mCacheIsDirty && !isAllInCache()) {
			mUserRemoteDataSource.getProfile(new DataSourceCallback.LoadObjectCallback<Profile>() {
				@Override
				public void onObjectLoaded(Profile object) {
					mCacheIsDirty = false;
					callback.onObjectLoaded(object);
				}

				@Override
				public void onDataNotAvailable(Throwable throwable) {
					callback.onDataNotAvailable(throwable);
				}
			});
		} else {
			mUserLocalDataSource.getProfile(callback);
		}
	}

	@Override
	public void getLimit(DataSourceCallback.LoadObjectCallback<Limit> callback) {
		if (isAllInCache()) {
			mUserLocalDataSource.getLimit(callback);
		} else {
			mUserRemoteDataSource.getLimit(callback);
		}
	}

	@Override
	public void updateProfile(final Profile profile, final DataSourceCallback callback) {
		if (isAllInCache()) {
			mUserLocalDataSource.updateProfile(profile, callback);
			return;
		}
		mUserRemoteDataSource.updateProfile(profile, new DataSourceCallback() {
			@Override
			public void onSuccess(int code, String msg, Map<String, Object> map) {
				mUserLocalDataSource.updateProfile(profile, callback);
			}

			@Override
			public void onFailure(int code, String msg, Throwable throwable) {
				callback.onFailure(code, msg, throwable);
			}
		});
	}

	@Override
	public void getUserInfo(DataSourceCallback.LoadObjectCallback<User> callback) {
		mUserRemoteDataSource.getUserInfo(callback);
	}

	@Override
	public void refresh() {
		mCacheIsDirty = true;
	}

	public boolean isAllInCache() {
		return AppConfig.getInstance().getUserType() == AppConfig.UserType.Try;
	}
}
