/*
 * Retrofit declarations for reading and updating brand info. Each call posts the given map as the
 * request body and returns the response as a Gson JsonObject.
 */
package com.lorsaria.xklite.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BrandApi {

    @POST("brand/update")
    Call<JsonObject> updateBrand(@Body Map<String, Object> inputData);

    @POST("brand/info")
    Call<JsonObject> brandInfo(@Body Map<String, Object> inputData);

}
