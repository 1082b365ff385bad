package com.lorsaria.xklite.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server's API interfaces, whose callbacks run on the main thread. The server's address
 * is the setting "xklite.api.url" (a system property, ending in "/"). An HTTP error status has no
 * JSON reply, so it reaches the callbacks' onFailure, as a lost connection does.
 */
public class RetrofitAPIManager {

    public static final String API_URL_SETTING = "xklite.api.url";

    private static Retrofit retrofit;

    public static <T> T provideClientApi(Class<T> api) {
        return retrofit().create(api);
    }

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(API_URL_SETTING, "http://localhost:8080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                        okhttp3.Response response = chain.proceed(chain.request());
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        return response;
                    }).build())
                    .build();
        }
        return retrofit;
    }
}
