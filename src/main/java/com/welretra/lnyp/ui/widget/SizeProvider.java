package com.welretra.lnyp.ui.widget;

/** Implement to define custom cells size and spacing. */
public interface SizeProvider {
    /**
     * Sizes are given per cell index.
     */
    int getCellWidth(int i);

    int getCellHeight(int i);

    int getSpacing(int i);
}
