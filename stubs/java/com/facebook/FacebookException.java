// Stand-in for the Facebook Login SDK (not served): an error of the SDK.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
