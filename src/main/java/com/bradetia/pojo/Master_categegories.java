/*
 * Represents one category entry with its id, name, business type id, a count kept as text and
 * three boolean flags for the active, selected and last-checked states. The booleans default to
 * false and the strings to null until set.
 */
package com.bradetia.pojo;

public class Master_categegories {

    private String business_type_id;

    private String category_name;

    private boolean is_active;

    private String category_id;

    private boolean is_selected;

    private boolean lastChecked;

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isLastChecked() {
        return lastChecked;
    }

    public void setLastChecked(boolean lastChecked) {
        this.lastChecked = lastChecked;
    }

    public String getBusiness_type_id() {
        return business_type_id;
    }

    public void setBusiness_type_id(String business_type_id) {
        this.business_type_id = business_type_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * The boolean accessors follow the field names rather than one pattern: is_active pairs with
     * set_active, is_selected with setIs_selected, and isLastChecked with setLastChecked.
     */
    public boolean is_active() {
        return is_active;
    }

    public void set_active(boolean is_active) {
        this.is_active = is_active;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

}
