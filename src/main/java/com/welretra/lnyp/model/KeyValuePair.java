/*
 * Pair of strings set once in the constructor and read only through getters, with no setters.
 */
package com.welretra.lnyp.model;

public class KeyValuePair {

    private String key;
    private String value;

    public String getValue() {
        return this.value;
    }

    public KeyValuePair( String key, String value ) {
        super();
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

}
