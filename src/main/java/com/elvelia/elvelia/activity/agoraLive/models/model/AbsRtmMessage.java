/*
 * Abstract base that gives message model subclasses a shared integer cmd field.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

public abstract class AbsRtmMessage {

    protected int cmd;
}
