/*
 * Lists two modes, Line and Curve.
 */
package com.welretra.lnyp.ui.widget;

public enum CurveMode
{
    Line, 
    Curve;
}
