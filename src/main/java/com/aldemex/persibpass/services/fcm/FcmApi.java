/*
 * Retrofit interface with one GET, info/{token}, which FcmClient resolves against
 * AppConfig.getFcmUrl(). It sends fixed Content-Type and Authorization headers.
 */
package com.aldemex.persibpass.services.fcm;

import com.aldemex.persibpass.content.topics.SubscriptionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FcmApi {

    @Headers({
            "Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY"
    })
    @GET("info/{token}")
    Call<SubscriptionResponse> fetchInfo(
            @Path("token") String token,
            @Query("details") boolean details
    );
}
