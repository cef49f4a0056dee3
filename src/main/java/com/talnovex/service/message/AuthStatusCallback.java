/*
 * Declares the reasons a sign-in to the IM with a token can fail, as the nested ErrorCode enum.
 */
package com.talnovex.service.message;

/**
 * The outcome of the IM's sign-in with a token.
 */
public interface AuthStatusCallback {

    /** Why a sign-in failed. */
    enum ErrorCode {
        TOKEN_INCORRECT, TOKEN_EXPIRED, NETWORK_ERROR, UNKNOWN
    }
}
