/*
 * Holds the single key under which the IM token is saved.
 */
package com.talnovex.service.rongim;

/**
 * Preference keys of the IM.
 */
public class RongImConstants {
    public static final String KEY_TOKEN = "rong_im_token";
}
