/*
 * Pairs a cell's view-type code with its holder, stored as a view tag.
 */
package com.welretra.lnyp.image.select;

class ViewHolderTag {
    int type = 0;
    Object holder;

    public ViewHolderTag(int type, Object holder) {
        this.type = type;
        this.holder = holder;
    }
}
