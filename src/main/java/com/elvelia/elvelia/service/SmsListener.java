/*
 * Callback receiving the text of an incoming SMS message.
 */
package com.elvelia.elvelia.service;

public interface SmsListener {

    public void messageReceived(String messageText);
}
