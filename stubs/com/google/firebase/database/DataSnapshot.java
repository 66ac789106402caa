package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in for Firebase's DataSnapshot: the data at one path of FirebaseDatabase's tree. */
public class DataSnapshot {
    final String path;
    final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Values come back as stored, so an Integer stays an Integer; Firebase gives whole numbers as
     * Long.
     */
    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(path + "/" + key, value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child(key.toString()));
            }
        }
        return children;
    }
}
