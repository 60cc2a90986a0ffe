/* Stand-in for the Firebase Realtime Database snapshot of the same name (see FirebaseDatabase). */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(Tree.lastSegment(path), Tree.get(value, path));
    }

    /** Maps, Long, Double, String or Boolean; null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    /** The value read into the given class, its fields filled by their names; null where it can't be. */
    public <T> T getValue(Class<T> type) {
        return Tree.toObject(value, type);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
