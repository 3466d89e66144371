package com.quatalio.gamebox.bean;

/**
 * A category a comment list can be filtered by.
 */
public class GenreParcel {

    /**
     * Only a name, so genres are told apart by name alone.
     */
    private String name;

    public GenreParcel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
