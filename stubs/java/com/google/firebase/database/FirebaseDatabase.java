// Stand-in for the Firebase Realtime Database SDK (not served): a small in-process database.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One tree of nested maps shared by the whole process (leaves: String, Long, Double, Boolean).
 * Writes through DatabaseReference replace nodes copy-on-write, so a snapshot never changes;
 * after each write the listeners whose location changed get their events, posted to the main
 * looper: child listeners get removed, added and changed children, value listeners the new
 * value. Children are ordered by key as in Firebase (integer keys first, then strings).
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object LOCK = new Object();

    /** Key order of the children of a node. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    /**
     * The whole database is this one in-memory tree. It starts empty and is lost when the process
     * ends, whereas the SDK's data lives on a server and is shared between clients.
     */
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A listener registered at a location. */
    private static final class Registration {
        final List<String> path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Registration(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    /** Applies the writes (path → value in tree form, null deletes) at once and fires the events. */
    static void write(Map<List<String>, Object> writes) {
        synchronized (LOCK) {
            Object before = root;
            for (Map.Entry<List<String>, Object> entry : writes.entrySet()) {
                root = with(root, entry.getKey(), 0, entry.getValue());
            }
            fireChanges(before, root);
        }
    }

    static void addValueListener(List<String> path, ValueEventListener listener, boolean once) {
        synchronized (LOCK) {
            DataSnapshot snapshot = new DataSnapshot(lastKey(path), get(root, path));
            if (once) {
                post(() -> listener.onDataChange(snapshot));
                return;
            }
            Registration registration = new Registration(path, listener, null);
            registrations.add(registration);
            deliver(registration, () -> listener.onDataChange(snapshot));
        }
    }

    static void addChildListener(List<String> path, ChildEventListener listener) {
        synchronized (LOCK) {
            Registration registration = new Registration(path, null, listener);
            registrations.add(registration);
            String previous = null;
            for (Map.Entry<String, Object> child : children(get(root, path)).entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                String previousKey = previous;
                deliver(registration, () -> listener.onChildAdded(snapshot, previousKey));
                previous = child.getKey();
            }
        }
    }

    static void removeListener(List<String> path, Object listener) {
        synchronized (LOCK) {
            registrations.removeIf(r -> r.path.equals(path)
                    && (r.valueListener == listener || r.childListener == listener));
        }
    }

    /** Throws for a key Firebase refuses. */
    static void checkKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Invalid Firebase Database key: empty");
        }
        for (char c : key.toCharArray()) {
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c == '/' || c < 32 || c == 127) {
                throw new IllegalArgumentException("Invalid Firebase Database key: " + key
                        + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
        }
    }

    /** The key as an int when it is written like one, else null. */
    static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11 || !key.matches("-?(0|[1-9][0-9]*)") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value < Integer.MIN_VALUE || value > Integer.MAX_VALUE ? null : (int) value;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    static String lastKey(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** A copy of node with value at path; empty nodes disappear. */
    private static Object with(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        copy.putAll(children(node));
        String key = path.get(index);
        Object child = with(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static void fireChanges(Object before, Object after) {
        List<Registration> current = new ArrayList<>(registrations);
        for (Registration registration : current) {
            ChildEventListener listener = registration.childListener;
            if (listener == null) {
                continue;
            }
            Map<String, Object> oldChildren = children(get(before, registration.path));
            Map<String, Object> newChildren = children(get(after, registration.path));
            for (Map.Entry<String, Object> old : oldChildren.entrySet()) {
                if (!newChildren.containsKey(old.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(old.getKey(), old.getValue());
                    deliver(registration, () -> listener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> child : newChildren.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                String previousKey = previous;
                Object oldValue = oldChildren.get(child.getKey());
                if (oldValue == null) {
                    deliver(registration, () -> listener.onChildAdded(snapshot, previousKey));
                } else if (!oldValue.equals(child.getValue())) {
                    deliver(registration, () -> listener.onChildChanged(snapshot, previousKey));
                }
                previous = child.getKey();
            }
        }
        for (Registration registration : current) {
            ValueEventListener listener = registration.valueListener;
            if (listener == null) {
                continue;
            }
            Object newValue = get(after, registration.path);
            if (!Objects.equals(get(before, registration.path), newValue)) {
                DataSnapshot snapshot = new DataSnapshot(lastKey(registration.path), newValue);
                deliver(registration, () -> listener.onDataChange(snapshot));
            }
        }
    }

    /** Posts the event; it is dropped if the listener is removed before it runs. */
    private static void deliver(Registration registration, Runnable event) {
        post(() -> {
            boolean active;
            synchronized (LOCK) {
                active = registrations.contains(registration);
            }
            if (active) {
                event.run();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
