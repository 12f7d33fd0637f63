package com.bradetia.pojo;

/** A category picked on the home page, by id. */
public class Item {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
