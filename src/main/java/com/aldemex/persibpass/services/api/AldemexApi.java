/*
 * Declares the app's HTTP endpoints as a Retrofit interface. AldemexApp builds the instance
 * returned by its getApi, and TokenAuthenticator builds a separate one just to call refreshToken.
 * Each method returns an unexecuted Call, which becomes a request when the caller runs execute or
 * enqueue, and Gson parses the JSON reply into the named response type. Whether a request gets the
 * interceptor's access_token depends only on substring matching of its URL against AldemexApp's
 * no-auth list, not on anything declared here. Several methods also pass a token themselves, as a
 * query, form field, header or multipart part.
 */
package com.aldemex.persibpass.services.api;

import com.aldemex.persibpass.account.model.BadgeResponse;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.auth.token.AuthTokenHolder;
import com.aldemex.persibpass.badge.model.BadgeListResponse;
import com.aldemex.persibpass.club.official.model.StaffResponse;
import com.aldemex.persibpass.club.statistic.player.PlayerStatsResponse;
import com.aldemex.persibpass.club.statistic.response.detail.SummaryResponse;
import com.aldemex.persibpass.club.team.matches.MatchListResponse;
import com.aldemex.persibpass.club.team.overview.OverviewResponse;
import com.aldemex.persibpass.club.team.model.PlayersResponse;
import com.aldemex.persibpass.club.team.model.response.StringListResponse;
import com.aldemex.persibpass.club.team.squad.SquadResponse;
import com.aldemex.persibpass.club.team.model.team.TeamResponse;
import com.aldemex.persibpass.content.TermsResponse;
import com.aldemex.persibpass.content.items.BackgroundResponse;
import com.aldemex.persibpass.games.aldemex_code.model.CodeResponse;
import com.aldemex.persibpass.games.aldemex_day.model.lastknown.LastKnownDayResponse;
import com.aldemex.persibpass.games.aldemex_day.model.UpcomingDayResponse;
import com.aldemex.persibpass.games.quiz.points.PointsResponse;
import com.aldemex.persibpass.games.quiz.questions.AnswerResponse;
import com.aldemex.persibpass.games.quiz.questions.QuestionsResponse;
import com.aldemex.persibpass.inbox.model.InboxResponse;
import com.aldemex.persibpass.main.nextmatch.HomeResponse;
import com.aldemex.persibpass.main.splash.AppSettingsResponse;
import com.aldemex.persibpass.news.standings.model.video.VideosResponse;
import com.aldemex.persibpass.news.standings.model.table.StandingsResponse;
import com.aldemex.persibpass.news.latests.model.detail.NewsDetailResponse;
import com.aldemex.persibpass.news.latests.model.list.NewsListResponse;
import com.aldemex.persibpass.news.latests.model.video.VideoListResponse;
import com.aldemex.persibpass.news.schedules.model.ScheduleResponse;
import com.aldemex.persibpass.redeem.model.RewardResponse;
import com.aldemex.persibpass.shop.model.ShopItemResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Relative paths resolve against AppConfig.getBaseUrl(). AldemexApp appends access_token to each
 * call unless the URL matches one of its no-auth paths.
 */
public interface AldemexApi {

    @GET("api/v1/home")
    Call<HomeResponse> getHome();

    @GET("api/v1/players")
    Call<PlayersResponse> getPlayers(
            @Query("team_id") int teamId
    );

    /**
     * The values for page and per_page are passed as given. "api/v1/news/headline" matches no
     * no-auth entry, so the interceptor appends a token, unlike getLatestNews.
     */
    @GET("api/v1/news/headline")
    Call<NewsListResponse> getNewsHeadline(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * The season is sent as a string, while getFixtures takes a numeric season_id. The
     * swagger-style no-auth entry is not a substring of this URL, so a token is appended.
     */
    @GET("api/v1/statistic")
    Call<SummaryResponse> getStatistic(
            @Query("team_id") int teamId,
            @Query("season") String season
    );

    @FormUrlEncoded
    @POST("api/v1/aldemex_days/participate")
    Call<ResponseBody> participateAldemexDay(
            @Field("aldemex_day_id") int aldemexDayId,
            @Field("score_predition") String scorePredition,
            @Field("goalscorer") int goalscorer,
            @Field("assist") int assist,
            @Field("most_tackle") int mostTackle,
            @Field("most_assist") int mostAssist,
            @Field("first_corner") int firstCorner,
            @Field("man_of_the_match") int man_of_the_match,
            @Field("registration_id") String registrationId
    );

    /**
     * Sent as a PUT form body. The user is identified only by the access_token query that the
     * interceptor appends.
     */
    @FormUrlEncoded
    @PUT("api/v1/me/update/registration_id")
    Call<ResponseBody> updateRegistrationId(
            @Field("registration_id") String registrationId
    );

    /**
     * This takes the token as an explicit query parameter. AldemexApp's interceptor also appends
     * one, since this path is not in its no-auth list.
     */
    @GET("api/v1/fixtures/latest")
    Call<OverviewResponse> getLatestFixtures(
            @Query("access_token") String accessToken,
            @Query("team_id") int teamId
    );

    /**
     * The explicit access_token query plus the one the interceptor appends gives this URL two
     * access_token values.
     */
    @GET("api/v1/inbox")
    Call<InboxResponse> getInbox(
            @Query("access_token") String accessToken,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * The token travels in the form body, and the interceptor also puts one in the query string.
     */
    @FormUrlEncoded
    @POST("api/v1/user_agent/app")
    Call<String> postUserAgent(
            @Field("access_token") String accessToken,
            @Field("version") String version
    );

    /**
     * A POST with only query parameters. "oauth/revoke" does not contain "oauth/token", so the
     * interceptor appends the current access_token alongside the token being revoked.
     */
    @POST("oauth/revoke")
    Call<ResponseBody> revokeToken(
            @Query("client_id") String clientId,
            @Query("client_secret") String clientSecret,
            @Query("token") String token
    );

    /**
     * The URL contains the no-auth entry "api/v1/members/register_with_provider", and also
     * "api/v1/members/register", so no token is added.
     */
    @FormUrlEncoded
    @POST("api/v1/members/register_with_provider")
    Call<ResponseBody> registerWithProvider(
            @Field("first_name") String name,
            @Field("email") String email,
            @Field("auth_id") String authId,
            @Field("auth_provider") String authProvider
    );

    /**
     * Password grant sent as a form body. The path matches "oauth/token" in AldemexApp's list, so
     * no access_token is added.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AuthTokenHolder> requestToken(
            @Field("grant_type") String grantType,
            @Field("login") String username,
            @Field("password") String password,
            @Field("app_version") String version,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret
    );

    @Multipart
    @PUT("api/v1/me/update/avatar")
    Call<ResponseBody> updateAvatar(
            @Header("access_token") String accessToken,
            @Part MultipartBody.Part file
    );

    /**
     * Each text field must be wrapped as a RequestBody. Retrofit skips a null part, so either ID
     * card image can be left out. The token goes both as a part and as the interceptor's query.
     */
    @Multipart
    @PUT("api/v1/me/update/info")
    Call<ResponseBody> updateInfo(
            @Part("access_token") RequestBody token,
            @Part("first_name") RequestBody first,
            @Part("last_name") RequestBody last,
            @Part("phone") RequestBody phone,
            @Part("email") RequestBody email,
            @Part("address") RequestBody address,
            @Part("gender") RequestBody gender,
            @Part("dob") RequestBody dob,
            @Part("NIK") RequestBody nik,
            @Part MultipartBody.Part latestIDCard,
            @Part MultipartBody.Part newIDCard
    );

    /**
     * The URL contains "api/v1/members/register", so no token is added. The three file parts carry
     * their own names.
     */
    @Multipart
    @POST("api/v1/members/register")
    Call<ResponseBody> register(
            @Part("first_name") RequestBody first,
            @Part("last_name") RequestBody last,
            @Part("email") RequestBody email,
            @Part("phone") RequestBody phone,
            @Part("password") RequestBody password,
            @Part("password_confirmation") RequestBody passwordConfirmation,
            @Part("registration_id") RequestBody regId,
            @Part("NIK") RequestBody nik,
            @Part MultipartBody.Part idCard,
            @Part MultipartBody.Part idCardWithSelfie,
            @Part MultipartBody.Part membershipForm
    );

    /**
     * Declared as Call<Object>, so Gson returns generic maps and lists rather than a model class.
     * The path is on the no-auth list.
     */
    @Multipart
    @POST("api/v1/members/reset_with_nik")
    Call<Object> resetWithNik(
            @Part("email") RequestBody email,
            @Part("phone") RequestBody phone,
            @Part("NIK") RequestBody nik,
            @Part MultipartBody.Part idCard,
            @Part MultipartBody.Part idCardWithSelfie
    );

    @GET("api/v1/app/settings")
    Call<AppSettingsResponse> getAppSettings();

    /**
     * The id fills the {id} segment; for example, id 12 gives api/v1/teams/12.
     */
    @GET("api/v1/teams/{id}")
    Call<TeamResponse> getTeam(
            @Path("id") int id
    );

    @GET("api/v1/news/editor_choice")
    Call<NewsListResponse> getEditorChoice(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * The key user[email] is sent as the literal form name. "users/password" is a no-auth path, so
     * no token is added.
     */
    @FormUrlEncoded
    @POST("users/password")
    Call<ResponseBody> resetPassword(
            @Field("user[email]") String email
    );

    @GET("api/v1/fixtures/ongoing")
    Call<VideosResponse> getOngoingFixtures(
            @Query("access_token") String accessToken,
            @Query("team_id") int teamId
    );

    /**
     * An explicit token plus the interceptor's token, as with getLatestFixtures. Here the season
     * is an int season_id.
     */
    @GET("api/v1/fixtures")
    Call<MatchListResponse> getFixtures(
            @Query("access_token") String accessToken,
            @Query("team_id") int teamId,
            @Query("season_id") int seasonId
    );

    /**
     * Sends only the three password fields; the interceptor supplies the access_token.
     */
    @FormUrlEncoded
    @PUT("api/v1/me/update/password")
    Call<ResponseBody> updatePassword(
            @Field("current_password") String oldPassword,
            @Field("password") String password,
            @Field("password_confirmation") String confirmPassword
    );

    /**
     * Same path as requestToken, but every value goes in the query string and there is no body
     * parameter. TokenAuthenticator calls this on its own client, which has no interceptor, and
     * the path is on the no-auth list anyway.
     */
    @POST("oauth/token")
    Call<AuthTokenHolder> refreshToken(
            @Query("grant_type") String grantType,
            @Query("client_id") String clientId,
            @Query("client_secret") String clientSecret,
            @Query("refresh_token") String refreshToken
    );

    @GET("api/v1/app/global")
    Call<BackgroundResponse> getAppGlobal();

    @GET("api/v1/staffs")
    Call<StaffResponse> getStaffs(
            @Query("team_id") int id
    );

    /**
     * Unlike the headline and editor-choice lists, this URL matches a no-auth entry, so it is sent
     * without a token.
     */
    @GET("api/v1/news/latest")
    Call<NewsListResponse> getLatestNews(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * This verification path matches no no-auth entry, so the interceptor still appends an
     * access_token.
     */
    @FormUrlEncoded
    @POST("api/v1/members/verifications/resend/email")
    Call<ResponseBody> resendEmailVerification(
            @Field("email") String email
    );

    @GET("api/v1/me/info")
    Call<ProfileResponse> getMyInfo();

    @GET("api/v1/news/{id}")
    Call<NewsDetailResponse> getNews(
            @Path("id") int id
    );

    @GET("api/v1/badges")
    Call<BadgeListResponse> getBadges(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @FormUrlEncoded
    @POST("api/v1/members/verifications/resend/sms")
    Call<ResponseBody> resendSmsVerification(
            @Field("phone") String phone
    );

    @GET("api/v1/me/badges")
    Call<BadgeResponse> getMyBadges();

    @GET("api/v1/players/{id}")
    Call<SquadResponse> getPlayer(
            @Path("id") int id
    );

    @GET("api/v1/quizzes/today")
    Call<QuestionsResponse> getTodayQuizzes(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @FormUrlEncoded
    @POST("api/v1/members/confirm")
    Call<ResponseBody> confirmMember(
            @Field("confirmation_token") String confirmationToken
    );

    @GET("api/v1/me/points")
    Call<PointsResponse> getMyPoints();

    /**
     * The id goes into the middle segment; for example, id 9 gives api/v1/players/9/statistics.
     */
    @GET("api/v1/players/{id}/statistics")
    Call<PlayerStatsResponse> getPlayerStatistics(
            @Path("id") int id
    );

    /**
     * The quiz id goes into the path and answer_id into the form body. Parameter order does not
     * matter, because each annotation maps its own value.
     */
    @FormUrlEncoded
    @POST("api/v1/quizzes/{id}/participate")
    Call<AnswerResponse> participateQuiz(
            @Field("answer_id") int answerId,
            @Path("id") int id
    );

    /**
     * scanHunterCode and inputHunterCode send the same key field and parse the same CodeResponse;
     * they differ only in path.
     */
    @FormUrlEncoded
    @POST("api/v1/hunter/scan")
    Call<CodeResponse> scanHunterCode(
            @Field("key") String key
    );

    @GET("api/v1/aldemex_days/score_list")
    Call<StringListResponse> getScoreList();

    /**
     * There is no body parameter, so Retrofit sends this POST with an empty body. The reward id
     * goes in the path.
     */
    @POST("api/v1/rewards/{id}/claim")
    Call<ResponseBody> claimReward(
            @Path("id") int id
    );

    @GET("api/v1/rewards")
    Call<RewardResponse> getRewards(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @FormUrlEncoded
    @POST("api/v1/hunter/input")
    Call<CodeResponse> inputHunterCode(
            @Field("key") String key
    );

    @GET("api/v1/aldemex_days/aldemex_players")
    Call<PlayersResponse> getAldemexPlayers();

    @GET("api/v1/stores")
    Call<ShopItemResponse> getStores(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * The explicit token query plus the interceptor's gives two access_token values.
     */
    @GET("api/v1/seasons/current")
    Call<ScheduleResponse> getCurrentSeason(
            @Query("access_token") String accessToken
    );

    @GET("api/v1/aldemex_days/active")
    Call<UpcomingDayResponse> getActiveAldemexDay();

    /**
     * The no-auth entry for promos/shop has an extra "swagger/" segment, so it is not a substring
     * of this URL and a token is added.
     */
    @GET("api/v1/promos/shop")
    Call<ShopItemResponse> getShopPromos(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET("api/v1/league_tables/current")
    Call<StandingsResponse> getCurrentLeagueTable(
            @Query("access_token") String accessToken
    );

    @GET("api/v1/aldemex_days/last_known")
    Call<LastKnownDayResponse> getLastKnownAldemexDay();

    @GET("api/v1/persibtv")
    Call<VideoListResponse> getAldemexTv(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * "api/v1/static/term" does not contain the no-auth entry "api/v1/term", so a token is
     * appended.
     */
    @GET("api/v1/static/term")
    Call<TermsResponse> getTerms();
}
