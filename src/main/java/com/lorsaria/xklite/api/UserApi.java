/*
 * Retrofit declarations for account work: token login and a pre-login step, registration, password
 * reset, profile reads and updates, SMS code send and check, feedback, merchant info, and
 * third-party single sign-on with mobile binding. Each call posts a map and returns a raw
 * JsonObject.
 */
package com.lorsaria.xklite.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {

    @POST("oauth/token")
    Call<JsonObject> userLogin(@Body Map<String, Object> inputData);

    @POST("pre/login")
    Call<JsonObject> preLogin(@Body Map<String, Object> inputData);

    @POST("sp/merchant/info")
    Call<JsonObject> getLimit(@Body Map<String, Object> inputData);

    @POST("feedback/submit")
    Call<JsonObject> sendAdvice(@Body Map<String, Object> inputData);

    @POST("user/userinfo")
    Call<JsonObject> profileInfo(@Body Map<String, Object> inputData);

    @POST("user/regist")
    Call<JsonObject> userRegist(@Body Map<String, Object> inputData);

    @POST("user/info")
    Call<JsonObject> userInfo(@Body Map<String, Object> inputData);

    @POST("user/reset/pwd")
    Call<JsonObject> resetPassword(@Body Map<String, Object> inputData);

    @POST("user/update/userinfo")
    Call<JsonObject> updateProfile(@Body Map<String, Object> inputData);

    @POST("sms/send/code")
    Call<JsonObject> sendMobileCode(@Body Map<String, Object> inputData);

    @POST("sms/code/check")
    Call<JsonObject> checkMobileCode(@Body Map<String, Object> inputData);

    /* User Binding */

    @POST("3rd/sso/login")
    Call<JsonObject> platformLogin(@Body Map<String, Object> inputData);

    /**
     * Posts to the third-party single sign-on bind path, next to the third-party login call, to
     * attach a mobile number.
     */
    @POST("3rd/sso/bind")
    Call<JsonObject> bindUserMobile(@Body Map<String, Object> inputData);

}
