// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), not the library.
package com.google.firebase.database;

/**
 * Listening at a location. Each add reads the location once from the database server (see
 * {@link FirebaseDatabase}); callbacks run on the main thread; a listener removed with
 * removeEventListener before its callback gets none. After onCancelled a listener is removed.
 */
public class Query {

    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        final FirebaseDatabase.Registration registration = database.register(path, listener);
        // The listener gets one onDataChange and is never called again when the server data
        // changes, unlike Firebase, which calls it again on each change until it is removed.
        database.readAsync(path, registration,
                value -> listener.onDataChange(new DataSnapshot(key(), value)),
                listener::onCancelled);
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        final FirebaseDatabase.Registration registration = database.register(path, listener);
        database.readAsync(path, registration,
                value -> {
                    database.unregister(registration);
                    listener.onDataChange(new DataSnapshot(key(), value));
                },
                listener::onCancelled);
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        final FirebaseDatabase.Registration registration = database.register(path, listener);
        database.readAsync(path, registration,
                value -> {
                    String previous = null;
                    for (DataSnapshot child : new DataSnapshot(key(), value).getChildren()) {
                        if (!registration.active) {
                            return;
                        }
                        listener.onChildAdded(child, previous);
                        previous = child.getKey();
                    }
                },
                listener::onCancelled);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        // A null listener is silently ignored here, because no registration ever holds null; the
        // Firebase SDK throws NullPointerException for it.
        database.unregister(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(path, listener);
    }

    String key() {
        if (path.isEmpty()) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }
}
