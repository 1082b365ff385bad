/*
 * Fetches and updates the merchant brand over HTTP through a Retrofit client built once in the
 * constructor. Both calls start from the shared base request parameters and run asynchronously.
 * Each reads a JSON reply whose code is 1000 on success and whose msg carries either the payload
 * or an error text. Results reach the caller only through the callback, after the request
 * finishes.
 */
package com.lorsaria.xklite.data.source.remote;

import android.util.Log;

import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.api.BrandApi;
import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.source.BrandDataSource;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.network.RetrofitAPIManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商户远程数据源
 */

public class BrandRemoteDataSource implements BrandDataSource {

    /**
     * The proxy for the brand endpoints is assigned once in the constructor and reused for every
     * request.
     */
    BrandApi api;

    public BrandRemoteDataSource() {
        api = RetrofitAPIManager.provideClientApi(BrandApi.class);
    }

    @Override
    public void getBrand(final DataSourceCallback.LoadObjectCallback<Brand> callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        Call<JsonObject> call = api.brandInfo(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // With code 1000, msg holds the brand object, which the Brand constructor parses.
                // Any other code means msg is an error string, which is wrapped in a Throwable.
                if (json.get("code").getAsInt() == 1000) {
                    JsonObject object = json.getAsJsonObject("msg");
                    Brand brand = new Brand(object);
                    callback.onObjectLoaded(brand);
                } else {
                    callback.onDataNotAvailable(new Throwable(json.get("msg").getAsString()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Retrofit calls this when no usable reply was obtained. The throwable is logged
                // and passed to the caller unchanged.
                Log.e("api", "Get brand info error " + t.getMessage());
                callback.onDataNotAvailable(t);
            }
        });
    }

    @Override
    public void saveBrand(Brand brand, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        // Brand fields are merged over the base parameters, so a brand key with the same name as a
        // base parameter replaces it.
        params.putAll(brand.toParams());
        Call<JsonObject> call = api.updateBrand(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Brand update success.", null);
                } else {
                    // Server rejections and transport failures both report code 500. Only the
                    // message tells them apart: the server's msg here, and a fixed text below.
                    callback.onFailure(500, json.get("msg").getAsString(), null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Brand update fail.", null);
            }
        });
    }

    @Override
    public void refreshBrand() {

    }
}
