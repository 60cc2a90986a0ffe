/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: one in-memory
 * tree per database URL, with only the members the app calls. Listeners and tasks answer on the
 * main looper, as the real client does.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final String DEFAULT_URL = "default";
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    /** The whole tree: nested maps whose leaves are Long, Double, String or Boolean. */
    final Map<String, Object> root = new TreeMap<>();

    /** Reads refused as the server's rules refuse them; only a test's own call sets it. */
    boolean readsDenied;

    public static synchronized FirebaseDatabase getInstance() {
        return getInstance(DEFAULT_URL);
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase database = instances.get(url);
        if (database == null) {
            database = new FirebaseDatabase();
            instances.put(url, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public void setReadsDeniedForTest(boolean denied) {
        readsDenied = denied;
    }
}
