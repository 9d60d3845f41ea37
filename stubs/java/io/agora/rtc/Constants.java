// Stand-in for the Agora RTC SDK (not served): the io.agora.rtc.Constants value the app uses.
package io.agora.rtc;

/**
 * Client roles as passed to setClientRole (1 broadcaster, 2 audience).
 */
public class Constants {
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
