/*
 * Retrofit declarations for listing, adding and removing videos. Each posts a map and returns a
 * raw JsonObject, and the path segment is spelled as written, so changing it changes the URL
 * called.
 */
package com.lorsaria.xklite.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VideoApi {

    @POST("vedio/list")
    Call<JsonObject> listVideo(@Body Map<String, Object> inputData);

    @POST("vedio/add")
    Call<JsonObject> addVideo(@Body Map<String, Object> inputData);

    @POST("vedio/remove")
    Call<JsonObject> deleteVideo(@Body Map<String, Object> inputData);

}
