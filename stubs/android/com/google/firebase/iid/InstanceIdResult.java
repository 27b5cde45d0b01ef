// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), not the library.
package com.google.firebase.iid;

/** The install's instance id and its registration token. */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
