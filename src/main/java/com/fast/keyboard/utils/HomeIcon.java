package com.fast.keyboard.utils;

/**
 * An item of the home grid: its name and its icon.
 */
public class HomeIcon {
    private final String name;
    private final int icon;

    public HomeIcon(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
