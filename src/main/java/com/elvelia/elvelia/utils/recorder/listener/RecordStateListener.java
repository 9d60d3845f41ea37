/*
 * Recording progress callbacks: after each recordStart, exactly one of recordEnd or recordCancel
 * follows once the recording stops.
 */
package com.elvelia.elvelia.utils.recorder.listener;

/**
 * Steps of a recording: started, cancelled (too short), or ended after recordTime milliseconds.
 */
public interface RecordStateListener {
    void recordStart();

    void recordEnd(long recordTime);

    void recordCancel();
}
