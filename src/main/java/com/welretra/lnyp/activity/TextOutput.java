/*
 * Interface with a single varargs method, show2, that accepts zero or more CharSequence values.
 */
package com.welretra.lnyp.activity;

public interface TextOutput {
    void show2(CharSequence... text);
}
