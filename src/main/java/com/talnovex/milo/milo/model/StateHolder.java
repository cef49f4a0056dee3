/*
 * Mutable holder for an int state, with constants 0 and 1 for off and on.
 */
package com.talnovex.milo.milo.model;

public class StateHolder {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    public int state;

    public StateHolder(int state) {
        this.state = state;
    }
}
