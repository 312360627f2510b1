package com.welretra.lnyp.ui.widget;

/** Gives the offset for an index. */
public interface OffsetMapper {
    /**
     * Returns the offset for the given index.
     */
    int offset(int index);
}
