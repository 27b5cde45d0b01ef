/*
 * Checks the app's API client against a stub server under Robolectric: password sign-in, profile
 * reads with the stored token, refresh of an expired access token, and a refresh that fails after
 * revocation. The helpers sign in and commit both tokens to the "session_prefs" preferences. The
 * tests then read those same preferences to see what each call wrote back. Token lifetime must be
 * set on the stub before sign-in, and restored before the call that should refresh.
 */
package com.aldemex.persibpass.services.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;


import com.aldemex.persibpass.BuildConfig;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.auth.token.AuthTokenHolder;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/**
 * The networking core as the app uses it: AldemexApp's client with the stored token, and
 * TokenAuthenticator refreshing it on a 401.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenAuthenticatorTest {
    /**
     * JUnit builds the test class once per test, so each test gets its own rule, and reaches its
     * server to set token lifetimes.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences session() {
        return context.getSharedPreferences("session_prefs", 0);
    }

    /**
     * Returns the raw Retrofit response, so a failed grant such as a 400 can be inspected instead
     * of throwing.
     */
    private Response<AuthTokenHolder> signIn(String login, String password) throws Exception {
        return new AldemexApp(context).getApi().requestToken("password", login, password,
                BuildConfig.VERSION_NAME, AppConfig.getKeyOne(), AppConfig.getKeyTwo()).execute();
    }

    private AuthTokenHolder signInAndStore() throws Exception {
        AuthTokenHolder tokens = signIn("budi@example.com", "rahasia1").body();
        // commit() writes synchronously, so the next AldemexApp sees both tokens; the body is
        // dereferenced without a check, so this suits good credentials only.
        session().edit().putString("access_token", tokens.getAccessToken())
                .putString("refresh_token", tokens.getRefreshToken()).commit();
        return tokens;
    }

    @Test
    public void passwordGrantGivesTokensAndTheStoredTokenReadsTheProfile() throws Exception {
        AuthTokenHolder tokens = signInAndStore();
        assertNotNull(tokens.getAccessToken());
        assertNotNull(tokens.getRefreshToken());

        Response<ProfileResponse> info = new AldemexApp(context).getApi().getMyInfo().execute();
        assertEquals(200, info.code());
        assertEquals("Budi", info.body().getData().getFirstName());
    }

    @Test
    public void expiredTokenIsRefreshedStoredAndTheCallSucceeds() throws Exception {
        // A one-second lifetime makes the signed-in token expire; 3600 keeps the refreshed token
        // valid, and the 1500 ms sleep passes the first expiry.
        stub.server.setTokenLifetimeSeconds(1);
        AuthTokenHolder first = signInAndStore();
        stub.server.setTokenLifetimeSeconds(3600);
        Thread.sleep(1500);

        Response<ProfileResponse> info = new AldemexApp(context).getApi().getMyInfo().execute();

        assertEquals(200, info.code());
        String stored = session().getString("access_token", "");
        // A differing stored token shows the refresh wrote its new access token back.
        assertNotEquals(first.getAccessToken(), stored);
        assertNotEquals("", session().getString("refresh_token", ""));
    }

    @Test
    public void aClientSendsTheRefreshedTokenOnItsLaterCalls() throws Exception {
        stub.server.setTokenLifetimeSeconds(1);
        signInAndStore();
        stub.server.setTokenLifetimeSeconds(3600);
        Thread.sleep(1500);
        AldemexApp client = new AldemexApp(context);
        assertEquals(200, client.getApi().getMyInfo().execute().code());
        String refreshed = session().getString("access_token", "");

        assertEquals(200, client.getApi().getMyInfo().execute().code());

        // The stored token is unchanged after the second call, so that call used the refreshed
        // token and needed no new refresh.
        assertEquals("the second call needs no refresh", refreshed, session().getString("access_token", ""));
    }

    @Test
    public void badCredentialsGive400AndNoRefresh() throws Exception {
        // Seeds a refresh token so the test can show a failed sign-in neither overwrites it nor
        // stores an access token.
        session().edit().putString("refresh_token", "kept").commit();

        Response<AuthTokenHolder> response = signIn("budi@example.com", "wrong-password");

        assertEquals(400, response.code());
        assertEquals("kept", session().getString("refresh_token", ""));
        assertEquals("", session().getString("access_token", ""));
    }

    @Test
    public void afterRevokeTheRefreshFailsAndTheCallEndsIn401() throws Exception {
        AuthTokenHolder tokens = signInAndStore();
        Response<okhttp3.ResponseBody> revoke = new AldemexApp(context).getApi()
                .revokeToken(AppConfig.getKeyOne(), AppConfig.getKeyTwo(), tokens.getAccessToken()).execute();
        assertTrue(revoke.isSuccessful());

        Response<ProfileResponse> info = new AldemexApp(context).getApi().getMyInfo().execute();

        // With the access token revoked, the refresh fails, the 401 reaches the caller, and the
        // stored refresh token is left as it was.
        assertEquals(401, info.code());
        assertEquals(tokens.getRefreshToken(), session().getString("refresh_token", ""));
    }
}
