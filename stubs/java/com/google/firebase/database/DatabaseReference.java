// Stand-in for the Firebase Realtime Database SDK (not served): a location in the in-process database.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes go to the tree kept by FirebaseDatabase; writes complete at once (the
 * returned Tasks are already successful) and the listeners hear of them on the main looper.
 */
public class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    /** A child location; the path may have several segments separated by '/'. */
    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(segments(pathString));
        return new DatabaseReference(Collections.unmodifiableList(childPath));
    }

    /** The last segment of the path, null for the root. */
    public String getKey() {
        return FirebaseDatabase.lastKey(path);
    }

    /** Replaces the value here; null removes it. */
    public Task<Void> setValue(Object value) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        writes.put(path, DataMapper.toTree(value));
        FirebaseDatabase.write(writes);
        return Tasks.forResult(null);
    }

    /** Sets each given child path (relative, may contain '/') at once. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        // Overlapping paths are applied in map order, the later overwriting the earlier, whereas
        // the SDK rejects an update in which one path is an ancestor of another.
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            List<String> childPath = new ArrayList<>(path);
            childPath.addAll(segments(entry.getKey()));
            writes.put(childPath, DataMapper.toTree(entry.getValue()));
        }
        FirebaseDatabase.write(writes);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.addValueListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.addValueListener(path, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.addChildListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.removeListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.removeListener(path, listener);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }

    private static List<String> segments(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                FirebaseDatabase.checkKey(segment);
                segments.add(segment);
            }
        }
        return segments;
    }
}
