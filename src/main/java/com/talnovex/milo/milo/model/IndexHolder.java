/*
 * Mutable holder for one public int index; create simply calls the constructor.
 */
package com.talnovex.milo.milo.model;

public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public static IndexHolder create(int index) {
        return new IndexHolder(index);
    }
}
