package com.talnovex.milo.milo.home.data;

/**
 * ClickCallback
 * <pre>
 *     desc   : 点击回调
 * </pre>
 */
public interface ClickCallback {
    /**
     * A single click hook without arguments; implementers get no view.
     */
    void onClick();
}
