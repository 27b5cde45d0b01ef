package com.aldemex.persibpass.services.fcm;

import com.aldemex.persibpass.helper.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds its own Retrofit stack apart from AldemexApp, so requests here get no access_token query
 * parameter and no token-refresh authenticator.
 */
public class FcmClient {
    private FcmApi api;

    public FcmClient() {
        // The logging interceptor is added but set to NONE, so nothing is logged until this level
        // is raised.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // The base URL ends with a slash, so relative paths such as "info/{token}" resolve under
        // "iid/" instead of replacing it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getFcmUrl())
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(FcmApi.class);
    }

    public FcmApi getApi() {
        return api;
    }

}
