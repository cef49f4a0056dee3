/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.imlib;

/** A message class without its MessageTag. */
public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
