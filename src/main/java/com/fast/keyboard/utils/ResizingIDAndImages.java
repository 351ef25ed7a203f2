package com.fast.keyboard.utils;

/**
 * A key size on the key-size screen: its name, its id (1 default, 2 small, 3 medium, 4 large, 5 largest) and its
 * image.
 */
public class ResizingIDAndImages {
    private final String name;
    private final int id;
    private final int imageRes;

    public ResizingIDAndImages(String name, int id, int imageRes) {
        this.name = name;
        this.id = id;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }
}
