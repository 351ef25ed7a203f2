package com.fast.keyboard.model;

/**
 * A font on the fonts screen: its name, its preview image and its file in the assets ("" for the default).
 */
public class Fonts {
    private final String name;
    private final int previewDrawable;
    private final String path;

    public Fonts(String name, int previewDrawable, String path) {
        this.name = name;
        this.previewDrawable = previewDrawable;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public int getPreviewDrawable() {
        return previewDrawable;
    }

    public String getPath() {
        return path;
    }
}
