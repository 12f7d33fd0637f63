package com.bradetia.pojo;

import java.io.Serializable;

/** A facility of a trail (trail_facility), shown as an icon. */
public class TrailFacility implements Serializable {

    private String name;
    private String image_thumb_path;
    private String image_medium_path;

    public String getName() {
        return name;
    }

    public String getImage_thumb_path() {
        return image_thumb_path;
    }

    public String getImage_medium_path() {
        return image_medium_path;
    }
}
