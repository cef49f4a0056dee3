/*
 * A generic holder whose single field Gson writes under the name business.
 */
package com.talnovex.milo.common.user;

/**
 * The gateway's request envelope: {"business": {...}}.
 */
public class BusinessAo<T> {
    public T business;
}
