/*
 * Stand-in for the maker's retrofit library (not served): the gateway's answer envelope.
 * success false carries the error's code and message.
 */
package com.vivalab.vivalite.retrofit.entity.base;

public class MiddleBaseDataWrapper<T> {
    public boolean success;
    public int code;
    public String message;
    public T data;
}
