/*
 * Retrofit declarations for products and their types, matching the case API call for call under
 * product paths: list, add, remove, sort order, view counts and type management. Every request
 * body is a map and every response is a raw Gson JsonObject, so the field names are not checked
 * until the caller reads them.
 */
package com.lorsaria.xklite.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductApi {

    @POST("product/list")
    Call<JsonObject> listProduct(@Body Map<String, Object> inputData);

    @POST("product/add")
    Call<JsonObject> addProduct(@Body Map<String, Object> inputData);

    @POST("product/remove")
    Call<JsonObject> deleteProduct(@Body Map<String, Object> inputData);

    /**
     * Sorting and view-count updates go to their own paths under product/update, separate from
     * editing a product.
     */
    @POST("product/update/sorts")
    Call<JsonObject> sortProducts(@Body Map<String, Object> inputData);

    @POST("product/update/pvs")
    Call<JsonObject> addProductClicks(@Body Map<String, Object> inputData);

    @POST("product/type/list")
    Call<JsonObject> listType(@Body Map<String, Object> inputData);

    @POST("product/type/add")
    Call<JsonObject> addType(@Body Map<String, Object> inputData);

    @POST("product/type/post")
    Call<JsonObject> syncTypes(@Body Map<String, Object> inputData);

    @POST("product/type/remove")
    Call<JsonObject> deleteType(@Body Map<String, Object> inputData);

    @POST("product/type/update")
    Call<JsonObject> updateType(@Body Map<String, Object> inputData);

}
