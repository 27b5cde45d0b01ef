// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), not the library.
package com.google.firebase.auth;

/**
 * Firebase sign-in. The app only signs out; no one is ever signed in here, so signing out
 * changes nothing and calls no server.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }
}
