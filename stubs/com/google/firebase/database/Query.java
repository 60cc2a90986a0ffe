/* Stand-in for the Firebase Realtime Database query of the same name (see FirebaseDatabase). */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderByChild;
    private final int limitToLast;

    Query(FirebaseDatabase database, String path, String orderByChild, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, limitToLast);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderByChild, limit);
    }

    /** Reads the data once, as it is now, and answers on the main looper; a refused read is cancelled. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        if (database.readsDenied) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(new DatabaseError("Permission denied")));
            return;
        }
        Object value;
        synchronized (database) {
            value = Tree.copy(Tree.get(database.root, path));
        }
        final DataSnapshot snapshot = new DataSnapshot(Tree.lastSegment(path), select(value));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    /** Orders the children by the given child (Firebase's order, ties by key) and keeps the last ones. */
    private Object select(Object value) {
        if (!(value instanceof Map) || (orderByChild == null && limitToLast == 0)) {
            return value;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
        if (orderByChild != null) {
            children.sort((a, b) -> {
                int order = Tree.compare(Tree.get(a.getValue(), orderByChild), Tree.get(b.getValue(), orderByChild));
                return order != 0 ? order : a.getKey().compareTo(b.getKey());
            });
        }
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        Map<String, Object> selected = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            selected.put(child.getKey(), child.getValue());
        }
        return selected;
    }
}
