package com.google.android.gms.auth;

/** Stands in for Play services' GoogleAuthException (play-services-auth-base). */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
