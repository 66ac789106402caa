package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database, whose server can't be had here: one tree in memory
 * (maps of children, sorted by key, and leaf values). Listeners get the current data when added
 * and again each time their part of the tree changes; onDisconnect writes are applied when the
 * database goes offline.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    Object root;
    final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    final Map<String, Object> onDisconnect = new LinkedHashMap<>();
    long pushed;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Ignores its argument; when enabled, Firebase caches data on disk.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Ends the connection: the server applies each write that onDisconnect arranged. */
    public void goOffline() {
        for (Map.Entry<String, Object> write : new ArrayList<>(onDisconnect.entrySet())) {
            set(write.getKey(), write.getValue());
        }
        onDisconnect.clear();
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    Object get(String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    void set(String path, Object value) {
        Map<ValueEventListener, Object> before = new LinkedHashMap<>();
        for (Map.Entry<ValueEventListener, String> listener : listeners.entrySet()) {
            before.put(listener.getKey(), get(listener.getValue()));
        }
        root = with(root, keys(path), 0, tree(value));
        for (Map.Entry<ValueEventListener, Object> listener : before.entrySet()) {
            String listened = listeners.get(listener.getKey());
            if (listened != null && !Objects.equals(listener.getValue(), get(listened))) {
                // Listeners run here, before setValue returns, while Firebase raises value events
                // later, on the main thread.
                listener.getKey().onDataChange(new DataSnapshot(listened, get(listened)));
            }
        }
    }

    /** A copy of node with value at keys[i..]; the maps along the way are new, so old data stays. */
    static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(copy.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            copy.remove(keys[i]);
        } else {
            copy.put(keys[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** The value as the tree keeps it: maps sorted by key, without empty children. */
    static Object tree(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = tree(entry.getValue());
            if (child != null) {
                map.put(entry.getKey().toString(), child);
            }
        }
        return map.isEmpty() ? null : map;
    }
}
