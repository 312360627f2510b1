/*
 * Maps one int index to another through mapIndex.
 */
package com.welretra.lnyp.ui.widget;

public interface ItemIndexMapper
{
    int mapIndex(final int p0);
}
