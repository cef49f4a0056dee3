/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    /** The unread total of the conversation types observed. */
    void onCountChanged(int count);
}
