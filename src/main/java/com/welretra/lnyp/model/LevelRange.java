package com.welretra.lnyp.model;

/**
 * The point range of a shop level tier and its description.
 */
public class LevelRange {

    private long start;

    private long end;

    private String desc;

    /**
     * Bounds are in points; nothing here checks that start does not exceed end.
     */
    public LevelRange(long start, long end, String desc) {
        this.start = start;
        this.end = end;
        this.desc = desc;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getDesc() {
        return desc;
    }
}
