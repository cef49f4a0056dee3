/*
 * Request body for reportMatch; all three fields are sent as strings.
 */
package com.talnovex.milo.milo.mine.data;

/**
 * An anchor card the user was shown.
 */
public class MiloReportMatchAo {
    public String hasVideo;
    public String index;
    public String userId;
}
