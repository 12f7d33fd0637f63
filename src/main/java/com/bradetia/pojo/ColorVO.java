package com.bradetia.pojo;

/** One entry of the search filter dialog: its name and whether it is ticked. */
public class ColorVO {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
