/*
 * Retrofit declarations for customer records and customer tags, under the customer and
 * customer/tag paths. Each method takes a map as the request body and returns the untyped
 * JsonObject response, leaving the caller to read fields and status.
 */
package com.lorsaria.xklite.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CustomerApi {

    @POST("customer/list")
    Call<JsonObject> listCustomer(@Body Map<String, Object> inputData);

    @POST("customer/add")
    Call<JsonObject> addCustomer(@Body Map<String, Object> inputData);

    @POST("customer/remove")
    Call<JsonObject> deleteCustomer(@Body Map<String, Object> inputData);

    @POST("customer/update")
    Call<JsonObject> editCustomer(@Body Map<String, Object> inputData);

    @POST("customer/tag/list")
    Call<JsonObject> listTag(@Body Map<String, Object> inputData);

    @POST("customer/tag/add")
    Call<JsonObject> addTag(@Body Map<String, Object> inputData);

    @POST("customer/tag/remove")
    Call<JsonObject> deleteTag(@Body Map<String, Object> inputData);

    @POST("customer/tag/update")
    Call<JsonObject> editTag(@Body Map<String, Object> inputData);

}
