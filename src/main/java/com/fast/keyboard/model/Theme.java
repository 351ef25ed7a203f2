/*
 * Holds an online theme's fields, filled through setters. _ThemeAdapter shows themeName and
 * imgPath and stores background on a tap, while SliderAdapterExample reads only background and
 * type. The id has a setter but no getter.
 */
package com.fast.keyboard.model;

/**
 * An online theme, or a slide of the themes screen (type and background only).
 */
public class Theme {
    private int id;
    private String themeName;
    private String imgPath;
    private String background;
    private String type;

    public void setId(int id) {
        this.id = id;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
