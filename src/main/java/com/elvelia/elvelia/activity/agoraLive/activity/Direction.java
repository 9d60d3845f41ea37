/*
 * Five directions: the four sides plus a random choice. No behavior is attached to them.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

public enum Direction {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM,
    RANDOM
}
