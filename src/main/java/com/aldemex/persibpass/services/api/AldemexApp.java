package com.aldemex.persibpass.services.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.aldemex.persibpass.helper.AppConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressLint("Registered")
public class AldemexApp extends Application {
    /**
     * Any request whose full URL contains one of these substrings is sent without an access_token.
     * Matching is by substring, so "oauth/token" also covers any longer path that contains it.
     */
    private String[] noAuthPaths = {
            "api/v1/members/register",
            "api/v1/members/reset_with_nik",
            "api/v1/members/register_with_provider",
            "api/v1/app/settings",
            "oauth/token",
            "users/password",
            "api/v1/term",
            "api/swagger#!/statistic/getV1Statistic",
            "api/v1/news/latest",
            "api/swagger#!/persibtv/getV1Persibtv",
            "api/swagger#!/promos/getV1PromosHeadline",
            "api/swagger/v1/promos/shop",
    };
    private String accessToken;
    private AldemexApi api;
    private SharedPreferences prefs;

    /**
     * Extends Application but is built directly with a context. The access token is read from
     * prefs here and again before each request, so a token the authenticator refreshed is used.
     * An empty string is stored if no token was saved.
     */
    public AldemexApp(Context applicationContext) {
        TokenAuthenticator tokenAuthenticator = new TokenAuthenticator(applicationContext);
        prefs = applicationContext.getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        this.accessToken = prefs.getString("access_token", "");
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Uploads in AldemexApi use multipart bodies, so the timeouts are long: five minutes each
        // for connect, write and read.
        httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES);
        httpClient.addInterceptor(logging);
        // Application interceptors run in the order they are added, so logging sees the request
        // before the token is attached.
        httpClient.addInterceptor(chain -> attachToken(chain));
        // On a 401 the authenticator refreshes the token and rewrites the request. Interceptors
        // then run again on the retried request.
        httpClient.authenticator(tokenAuthenticator);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(AldemexApi.class);
    }

    /**
     * The flag noAuth is true when the URL matches a path that needs no auth. Only when it
     * stays false is the stored token appended as a query parameter.
     */
    private Response attachToken(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl updatedUrl = url.newBuilder().build();
        boolean noAuth = false;

        //check access token
        for(String path : noAuthPaths) {
            if(url.toString().contains(path)) {
                noAuth = true;
            }
        }

        if (!noAuth) {
            this.accessToken = prefs.getString("access_token", this.accessToken);
            // addQueryParameter appends the token and does not replace one already there.
            updatedUrl = url.newBuilder().addQueryParameter("access_token", this.accessToken).build();
        }

        Request newRequest = request.newBuilder().url(updatedUrl).build();
        return chain.proceed(newRequest);
    }

    public AldemexApi getApi() {
        return api;
    }

}
