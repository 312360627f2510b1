/*
 * Resolves a default, end and start value from one int input each.
 */
package com.welretra.lnyp.ui.widget;

public interface SizeResolver
{
    int resolveDefault(final int p0);
    
    int resolveEnd(final int p0);
    
    int resolveStart(final int p0);
}
