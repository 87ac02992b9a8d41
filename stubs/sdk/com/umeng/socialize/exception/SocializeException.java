/*
 * Stand-in for com.umeng.socialize.exception.SocializeException of the Umeng social SDK 4.x (not served by any
 * registry): the error an auth listener receives.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
