package com.bradetia.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One slide of the tenant's info slideshow (tenant info_images). */
public class InfoImage {

    @SerializedName("image_path")
    @Expose
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
