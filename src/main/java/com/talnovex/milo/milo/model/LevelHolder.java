/*
 * Mutable holder for one public int level, set at construction.
 */
package com.talnovex.milo.milo.model;

public class LevelHolder {
    public int level;

    public LevelHolder(int level) {
        this.level = level;
    }
}
