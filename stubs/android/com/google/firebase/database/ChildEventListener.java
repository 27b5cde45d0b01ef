// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), not the library.
package com.google.firebase.database;

/**
 * Receives the children of a location; called on the main thread. This stand-in reads the
 * location once per registration, so only onChildAdded (once per child, in key order, with the
 * key of the child before it, null for the first) and onCancelled are ever called.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
