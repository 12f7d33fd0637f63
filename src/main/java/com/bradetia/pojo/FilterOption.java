package com.bradetia.pojo;

/** A choice offered by the trail filter (a group, region or facility), with its check state. */
public class FilterOption {

    private String id;
    private String name;
    private boolean is_selected;

    public String getName() {
        return name;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
