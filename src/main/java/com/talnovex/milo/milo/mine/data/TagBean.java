/*
 * An entry of MiloGoddessDetail's commentTag list.
 */
package com.talnovex.milo.milo.mine.data;

/**
 * A tag users gave an anchor, with how many gave it.
 */
public class TagBean {
    public String tag;
    public int num;
}
