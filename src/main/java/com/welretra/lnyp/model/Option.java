package com.welretra.lnyp.model;

public class Option {

    /**
     * Only getters exist; a subclass such as ExpressionItem sets the fields.
     */
    protected int code;
    protected String label;

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
