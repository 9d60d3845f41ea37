// Stand-in for the Firebase Realtime Database SDK (not served): an unchanging copy of a location's data.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Data of one location at the time of an event.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** String, Long, Double, Boolean, Map&lt;String, Object&gt; or List&lt;Object&gt;; null when absent. */
    public Object getValue() {
        return DataMapper.toPlain(value);
    }

    /** The data mapped onto the class (a model with a no-argument constructor, String, Long, Map...). */
    public <T> T getValue(Class<T> valueType) {
        return DataMapper.toJava(value, valueType);
    }

    public DataSnapshot child(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        // Path segments are split on '/' and empty ones skipped, but their keys are never checked
        // here, whereas the SDK rejects a path with an invalid key.
        return new DataSnapshot(segments.isEmpty() ? key : segments.get(segments.size() - 1),
                FirebaseDatabase.get(value, segments));
    }

    public long getChildrenCount() {
        return FirebaseDatabase.children(value).size();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Object> child : FirebaseDatabase.children(value).entrySet()) {
            list.add(new DataSnapshot(child.getKey(), child.getValue()));
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
