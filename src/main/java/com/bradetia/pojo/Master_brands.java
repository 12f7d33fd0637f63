/*
 * One brand with its id and name, plus two separate flags, is_selected and lastChecked. Only the
 * two flags have setters.
 */
package com.bradetia.pojo;

/** A brand the user can pick as an interest (master_brands). */
public class Master_brands {

    private String brand_id;

    private String brand_name;

    private boolean is_selected;

    /**
     * A second flag kept apart from is_selected. Both read false until set.
     */
    private boolean lastChecked;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public boolean isLastChecked() {
        return lastChecked;
    }

    public void setLastChecked(boolean lastChecked) {
        this.lastChecked = lastChecked;
    }
}
