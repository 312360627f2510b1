/*
 * Serializable list entry holding a CharSequence title and an int position, both set through
 * setters; position is 0 until set.
 */
package com.welretra.lnyp.model;

import java.io.Serializable;

public class ListEntry implements Serializable {

    private CharSequence title;
    private int position;

    public CharSequence getTitle() {
        return this.title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
