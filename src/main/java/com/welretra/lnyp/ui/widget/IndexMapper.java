package com.welretra.lnyp.ui.widget;

/** Maps an index to another index. */
public interface IndexMapper {
    /**
     * Returns the mapped index for the given index.
     */
    int map(int index);
}
