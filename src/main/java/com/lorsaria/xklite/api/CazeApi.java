/*
 * Retrofit declarations for listing, adding, removing, reordering and counting views of cases,
 * plus the same management for case types. Each call posts a map as the request body and returns
 * the raw JsonObject for the caller to parse. The calls are only built here and run when the
 * caller executes or enqueues them, with paths resolved against the Retrofit base URL.
 */
package com.lorsaria.xklite.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CazeApi {

    @POST("case/list")
    Call<JsonObject> listCaze(@Body Map<String, Object> inputData);

    @POST("case/add")
    Call<JsonObject> addCaze(@Body Map<String, Object> inputData);

    @POST("case/remove")
    Call<JsonObject> deleteCaze(@Body Map<String, Object> inputData);

    @POST("case/update/sorts")
    Call<JsonObject> sortCazes(@Body Map<String, Object> inputData);

    @POST("case/update/pvs")
    Call<JsonObject> addCazeClicks(@Body Map<String, Object> inputData);

    @POST("case/type/list")
    Call<JsonObject> listType(@Body Map<String, Object> inputData);

    @POST("case/type/add")
    Call<JsonObject> addType(@Body Map<String, Object> inputData);

    /**
     * Posts to a separate path from addType and updateType, so it is its own server call rather
     * than a batch of those.
     */
    @POST("case/type/post")
    Call<JsonObject> syncTypes(@Body Map<String, Object> inputData);

    @POST("case/type/remove")
    Call<JsonObject> deleteType(@Body Map<String, Object> inputData);

    @POST("case/type/update")
    Call<JsonObject> updateType(@Body Map<String, Object> inputData);

}
