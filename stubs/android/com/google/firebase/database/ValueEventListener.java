// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), not the library.
package com.google.firebase.database;

/** Receives the data at a location; called on the main thread. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
