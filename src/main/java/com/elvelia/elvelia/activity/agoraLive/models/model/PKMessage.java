/*
 * Adds a public data field to AbsRtmMessage; PKMessageData declares no fields of its own.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

/**
 * PK (host versus host) state message; data stays null until assigned.
 */
public class PKMessage extends AbsRtmMessage {

    public PKMessageData data;

    public static class PKMessageData {
    }
}
