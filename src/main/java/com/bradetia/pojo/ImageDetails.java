/*
 * Describes one image with its id, title, file name and several size-specific paths. It can be
 * written to an Android Parcel or sent through Java serialization. writeToParcel and the Parcel
 * constructor must handle the eight strings in the same order, and Android calls CREATOR to
 * rebuild an instance from a parcel.
 */
package com.bradetia.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageDetails implements Parcelable,Serializable {
    private String shop_image_id;
    private String image_path;
    private String image_title;
    private String image_file_name;
    private String image_medium_path;
    private String logo_thumb_path;
    public String getLogo_thumb_path() {
        return logo_thumb_path;
    }

    public void setLogo_thumb_path(String logo_thumb_path) {
        this.logo_thumb_path = logo_thumb_path;
    }

    /**
     * Accessors for the two mobile logo paths, whose fields are declared just below them.
     */
    public String getShop_logo_thumb_path_mobile() {
        return shop_logo_thumb_path_mobile;
    }

    public void setShop_logo_thumb_path_mobile(String shop_logo_thumb_path_mobile) {
        this.shop_logo_thumb_path_mobile = shop_logo_thumb_path_mobile;
    }

    public String getShop_logo_medium_path_mobile() {
        return shop_logo_medium_path_mobile;
    }

    public void setShop_logo_medium_path_mobile(String shop_logo_medium_path_mobile) {
        this.shop_logo_medium_path_mobile = shop_logo_medium_path_mobile;
    }

    private String shop_logo_thumb_path_mobile;
    private String shop_logo_medium_path_mobile;
    public String getShop_image_id() {
        return shop_image_id;
    }

    public void setShop_image_id(String shop_image_id) {
        this.shop_image_id = shop_image_id;
    }

    /**
     * Fills all eight fields at once. The parameter order is thumb path then medium path, and both
     * are Strings, so swapping the two arguments silently swaps the stored paths.
     */
    public ImageDetails(String shop_image_id, String image_path, String image_title, String image_file_name, String image_medium_path, String logo_thumb_path, String shop_logo_thumb_path_mobile, String shop_logo_medium_path_mobile) {
        this.shop_image_id = shop_image_id;
        this.image_path = image_path;
        this.image_title = image_title;
        this.image_file_name = image_file_name;
        this.image_medium_path = image_medium_path;
        this.logo_thumb_path = logo_thumb_path;
        this.shop_logo_medium_path_mobile = shop_logo_medium_path_mobile;
        this.shop_logo_thumb_path_mobile = shop_logo_thumb_path_mobile;
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public ImageDetails() {

    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_title() {
        return image_title;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public String getImage_file_name() {
        return image_file_name;
    }

    public void setImage_file_name(String image_file_name) {
        this.image_file_name = image_file_name;
    }

    public String getImage_medium_path() {
        return image_medium_path;
    }

    public void setImage_medium_path(String image_medium_path) {
        this.image_medium_path = image_medium_path;
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. If a field is written but
     * not read at the same position, every later field shifts: adding a write after image_path
     * alone would put that new value into image_title. Null strings come back as null.
     */
    protected ImageDetails(Parcel in) {
        shop_image_id=in.readString();
        image_path = in.readString();
        image_title = in.readString();
        image_file_name = in.readString();
        image_medium_path = in.readString();
        logo_thumb_path=in.readString();
        shop_logo_thumb_path_mobile=in.readString();
        shop_logo_medium_path_mobile=in.readString();
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(shop_image_id);
        parcel.writeString(image_path);
        parcel.writeString(image_title);
        parcel.writeString(image_file_name);
        parcel.writeString(image_medium_path);
        parcel.writeString(logo_thumb_path);
        parcel.writeString(shop_logo_thumb_path_mobile);
        parcel.writeString(shop_logo_medium_path_mobile);

    }

    /**
     * Android looks up this public static field by name when unparceling. createFromParcel
     * delegates to the protected constructor, and newArray builds a typed array of the requested
     * size with null slots.
     */
    public static final Creator<ImageDetails> CREATOR = new Creator<ImageDetails>() {
        @Override
        public ImageDetails createFromParcel(Parcel in) {
            return new ImageDetails(in);
        }

        @Override
        public ImageDetails[] newArray(int size) {
            return new ImageDetails[size];
        }
    };
}
