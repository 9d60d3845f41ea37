// Stand-in for the Firebase Realtime Database SDK (not served): listener of a location's value.
package com.google.firebase.database;

/**
 * Called (on the main looper) with the value when registered and after every change.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
