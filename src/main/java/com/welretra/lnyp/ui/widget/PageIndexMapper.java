/*
 * Maps one int index to another through mapIndex.
 */
package com.welretra.lnyp.ui.widget;

public interface PageIndexMapper
{
    int mapIndex(final int p0);
}
