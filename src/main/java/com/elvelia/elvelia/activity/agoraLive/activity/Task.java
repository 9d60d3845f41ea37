/*
 * Contract for a single no-argument action run through execute.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

interface Task {
    void execute();
}
