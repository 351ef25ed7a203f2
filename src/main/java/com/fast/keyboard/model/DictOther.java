package com.fast.keyboard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A row of the other language's dictionary table, as the web service serves it.
 */
public class DictOther extends RealmObject {
    @PrimaryKey
    private int id;
    private String word;

    public String getWord() {
        return word;
    }
}
