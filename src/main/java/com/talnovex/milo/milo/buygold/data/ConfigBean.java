/*
 * A generic key and value pair, which ConfigHelper reads with String values.
 */
package com.talnovex.milo.milo.buygold.data;

/**
 * One entry of the app's remote configuration.
 */
public class ConfigBean<T> {
    public String key;
    public T value;
}
