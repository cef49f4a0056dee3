/*
 * Request body for informAppEvent, sent wrapped in a BusinessAo by MineDataApi.
 */
package com.talnovex.milo.milo.mine.data;

/**
 * An app event for the backend; extra is a JSON text.
 */
public class MiloAppEventInformAo {
    public String appId;
    public String userId;
    public String event;
    public String extra;
}
