/*
 * Holds a theme category's id, type and name; the category adapter shows the name and hands on the
 * type when tapped.
 */
package com.fast.keyboard.onlinethames.models;

public class CategoryOnline {
    private int id;
    private String type;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
