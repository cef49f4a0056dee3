package com.talnovex.milo.milo.model;

/**
 * Posted on the EventBus once the remote configuration has been fetched.
 */
public class ConfigRefreshEvent {
}
