// Stand-in for the Firebase Realtime Database SDK (not served): listener of a location's children.
package com.google.firebase.database;

/**
 * Called (on the main looper) for each child already there when registered, then for every
 * child added, changed or removed. Children are kept in key order, so onChildMoved never fires.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
