package com.welretra.lnyp.model;

/**
 * One shop level tier: icon, name, background colour and level value (6 top down to 1).
 */
public class LevelItem {

    private int iconRes;

    private String name;

    /**
     * A colour resource id, not a colour value.
     */
    private int colorRes;

    private int level;

    /**
     * Fields have getters only, so a tier cannot change once built.
     */
    public LevelItem(int iconRes, String name, int colorRes, int level) {
        this.iconRes = iconRes;
        this.name = name;
        this.colorRes = colorRes;
        this.level = level;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getLevel() {
        return level;
    }
}
