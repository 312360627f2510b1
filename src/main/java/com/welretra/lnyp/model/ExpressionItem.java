package com.welretra.lnyp.model;

/**
 * One expression (emoji) of the face keyboard: its drawable id and its "[tag]" text, as an Option
 * so a page of them feeds FaceAdapter.
 */
public class ExpressionItem extends Option {

    /**
     * Fills the inherited Option fields directly; code holds the drawable id.
     */
    public ExpressionItem(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
