/*
 * OkHttp calls authenticate on an unauthorized reply. The method either gives up by returning null
 * or returns the same request retried with a fresh token. It reads the refresh token from the same
 * session_prefs store that AldemexApp's interceptor reads the access token from. It refreshes over
 * a separate client and writes the new pair back there, so later requests pick it up.
 */
package com.aldemex.persibpass.services.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldemex.persibpass.auth.token.AuthTokenHolder;
import com.aldemex.persibpass.helper.AppConfig;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TokenAuthenticator implements Authenticator {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String refreshToken;

    /**
     * init at AldemexApp
     * @param applicationContext
     */
    TokenAuthenticator(Context applicationContext) {
        this.prefs = applicationContext.getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        this.editor = applicationContext.getSharedPreferences("session_prefs", Context.MODE_PRIVATE).edit();
        editor.apply();

    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        // Only a request this method rebuilt carries Authorization, so its presence means the
        // refreshed token was refused too. Returning null then stops the retry loop.
        String header = response.request().header("Authorization");
        if(header != null) {
            // unable to authorize
            return  null;
        }

        this.refreshToken = prefs.getString("refresh_token", this.refreshToken);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // This client has neither the token interceptor nor this authenticator, so the refresh
        // call gets no access_token and cannot re-enter here.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create());

        // Create the Retrofit instance.
        Retrofit retrofit = builder.build();
        AldemexApi api = retrofit.create(AldemexApi.class);

        Call<AuthTokenHolder> refreshAccessTokenCall = api.refreshToken(
                "refresh_token",
                AppConfig.getKeyOne(),
                AppConfig.getKeyTwo(),
                this.refreshToken
        );

        // Synchronously get a new access token.
        retrofit2.Response<AuthTokenHolder> refreshResponse = refreshAccessTokenCall.execute();

        // body() is null on a non-2xx reply, and instanceof is false for null, so a rejected
        // refresh ends in null.
        if (refreshResponse.body() instanceof AuthTokenHolder) {

            String accessToken = refreshResponse.body().getAccessToken();
            String refreshToken = refreshResponse.body().getRefreshToken();

            this.editor.putString("access_token", accessToken);
            this.editor.putString("refresh_token",refreshToken);
            this.editor.commit();

            //update access_token
            Request req = response.request();
            // setQueryParameter replaces every existing access_token value instead of adding
            // another one.
            HttpUrl url = req.url().newBuilder().setQueryParameter("access_token", accessToken).build();

            return req.newBuilder()
                    .header("Authorization", refreshResponse.body().getAccessToken())
                    .url(url)
                    .build();
        } else {
            //refresh token is invalid
            return null;
        }
    }
}
