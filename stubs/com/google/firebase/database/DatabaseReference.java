/* Stand-in for the Firebase Realtime Database reference of the same name (see FirebaseDatabase). */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final AtomicLong pushCount = new AtomicLong();

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, 0);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, Tree.join(path, child));
    }

    /** A new child whose key is unique and sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(encode(System.currentTimeMillis(), 8) + encode(pushCount.getAndIncrement(), 12));
    }

    private static String encode(long number, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (number % 64));
            number /= 64;
        }
        return new String(chars);
    }

    public String getKey() {
        return Tree.lastSegment(path);
    }

    /** Writes at once; a null value removes the node. The task completes on the main looper. */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            Tree.put(database.root, path, Tree.toTree(value));
        }
        return Tasks.forResult(null);
    }
}
