package com.nordevel;

public final class SaveEntry implements GameCallback {
    float scale;
    public int level;
    public String label;
    long timestamp;
    int slot;
}
