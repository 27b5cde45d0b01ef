// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login), not the library.
package com.facebook.login;

/**
 * Facebook login. The app only logs out; no one is ever logged in here, so logging out changes
 * nothing and calls no server.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
