/*
 * Holds a label, level, scale, timestamp and slot index, with no behavior of its own.
 */
package com.nordevel;

public final class SaveEntry implements GameConfig {
    float scale;
    public int level;
    public String label;
    long timestamp;
    int slot;
}
