/*
 * Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): the tree's paths,
 * its conversions from and to Java objects, and Firebase's order of values.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class Tree {
    private Tree() {
    }

    /**
     * Segments are not checked for '.', '#', '$', '[' or ']', which Firebase refuses in a path
     * with an exception.
     */
    static String join(String path, String child) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : child.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return joined.toString();
    }

    static String lastSegment(String path) {
        String joined = join("", path);
        return joined.isEmpty() ? null : joined.substring(joined.lastIndexOf('/') + 1);
    }

    static Object get(Object node, String path) {
        for (String segment : join("", path).split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /** Puts the value at the path, making the maps on the way; null removes it and empty parents. */
    static void put(Map<String, Object> root, String path, Object value) {
        String joined = join("", path);
        if (joined.isEmpty()) {
            // A value at the root that is not a map is dropped and leaves the tree empty, while
            // Firebase would store it there.
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        String[] segments = joined.split("/");
        Map<String, Object>[] parents = new Map[segments.length];
        Map<String, Object> node = root;
        for (int i = 0; i < segments.length - 1; i++) {
            parents[i] = node;
            Object next = node.get(segments[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new TreeMap<String, Object>();
                node.put(segments[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value != null) {
            node.put(segments[segments.length - 1], value);
            return;
        }
        node.remove(segments[segments.length - 1]);
        for (int i = segments.length - 2; i >= 0 && node.isEmpty(); i--) {
            parents[i].remove(segments[i]);
            node = parents[i];
        }
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            copy.put(child.getKey(), copy(child.getValue()));
        }
        return copy;
    }

    /** A Java value as the tree stores it: maps and objects by their fields' names become maps. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                putChild(map, String.valueOf(child.getKey()), toTree(child.getValue()));
            }
        } else {
            try {
                // All instance fields are written, private and inherited ones included, unlike
                // Firebase, which writes only public fields and getters.
                for (Field field : fields(value.getClass()).values()) {
                    putChild(map, field.getName(), toTree(field.get(value)));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /** A tree value read into the given class; null where it can't be read as one. */
    static <T> T toObject(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type == Object.class || type.isInstance(value)) {
            return (T) value;
        }
        if (type == String.class) {
            // A number or boolean read as a String becomes its text, and a map gives null, where
            // Firebase throws on both.
            return value instanceof Map ? null : (T) value.toString();
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class || type == int.class) {
                // A Long beyond the int range wraps here, where Firebase throws.
                return (T) Integer.valueOf(number.intValue());
            }
            if (type == Long.class || type == long.class) {
                return (T) Long.valueOf(number.longValue());
            }
            if (type == Double.class || type == double.class) {
                return (T) Double.valueOf(number.doubleValue());
            }
        }
        if (!(value instanceof Map) || type.isPrimitive() || type.getName().startsWith("java.")) {
            return null;
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            Map<?, ?> map = (Map<?, ?>) value;
            for (Field field : fields(type).values()) {
                Object fieldValue = toObject(map.get(field.getName()), field.getType());
                if (fieldValue != null) {
                    field.set(object, fieldValue);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " can't be read from the database", e);
        }
    }

    private static Map<String, Field> fields(Class<?> type) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && !fields.containsKey(field.getName())) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
        }
        return fields;
    }

    /** Firebase's order: missing, false, true, numbers, strings, then objects. */
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }
}
