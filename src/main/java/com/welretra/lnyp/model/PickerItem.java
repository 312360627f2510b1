package com.welretra.lnyp.model;

import java.io.Serializable;

/**
 * Serializable picker entry with a position and a CharSequence title, the same shape as ListEntry;
 * position is 0 and title null until set.
 */
public class PickerItem implements Serializable {

    private int position;
    private CharSequence title;

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CharSequence getTitle() {
        return this.title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
