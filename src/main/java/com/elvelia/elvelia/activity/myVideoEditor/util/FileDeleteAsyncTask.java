/*
 * Deletes recursively on a background thread and reports the outcome on the UI thread through an
 * optional listener.
 */
package com.elvelia.elvelia.activity.myVideoEditor.util;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a file or a whole folder off the UI thread, then tells the listener whether everything
 * went (a Boolean).
 */
public class FileDeleteAsyncTask extends AsyncTask<Void, Void, Object> {
    private final File file;
    private final OnAsyncFileDeleteListener listener;

    public FileDeleteAsyncTask(File file, OnAsyncFileDeleteListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        return delete(file);
    }

    @Override
    protected void onPostExecute(Object output) {
        if (listener != null) {
            listener.processFinish(output);
        }
    }

    /**
     * Children go first because a non-empty folder cannot be deleted. A failed child does not stop
     * its siblings, but any failure makes the whole result false. A path that no longer exists
     * counts as deleted, and listFiles returns null for a plain file, so it is deleted directly.
     */
    private static boolean delete(File f) {
        if (!f.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= delete(child);
            }
        }
        return f.delete() && ok;
    }

    public interface OnAsyncFileDeleteListener {
        void processFinish(Object output);
    }
}
