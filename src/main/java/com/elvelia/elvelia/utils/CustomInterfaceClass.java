/*
 * Declares two void callbacks that each take one string, so an implementer can react only through
 * side effects.
 */
package com.elvelia.elvelia.utils;

/**
 * Callbacks of the broadcaster screen: callbackMethod gets the id of a viewer to kick out,
 * observerValue a caption text to send to the channel.
 */
public interface CustomInterfaceClass {
    void callbackMethod(String s);

    void observerValue(String value);
}
