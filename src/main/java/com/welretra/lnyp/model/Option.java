package com.welretra.lnyp.model;

public class Option {

    /**
     * Only getters exist, so these fields keep their defaults unless set by reflection.
     */
    private int code;
    private String label;

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
