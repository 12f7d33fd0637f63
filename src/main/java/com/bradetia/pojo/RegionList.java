/*
 * Holds one trail's data as a mutable record, read and written through plain getters and setters.
 * The fields are an id, a name, a short text, distance and elevation, start coordinates, four
 * image paths, and a list of TrailFacility entries. The empty constructor leaves every field null,
 * while the full constructor fills all twelve. toString joins them into one line.
 */
package com.bradetia.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionList implements Serializable {
    private String trail_id;
    private String name;

    public RegionList(){

    }

    /**
     * Assigns all twelve arguments as given. Distance, elevation and coordinates are Strings, so
     * no number or unit check happens here. The list is stored by reference, so later changes to
     * the caller's list show through getArrayList.
     */
    public RegionList(String trail_id, String name, String short_text, String distance, String elevation, String start_latitude, String start_longitude, String image_path, String image_thumb_path, String image_small_path, String image_medium_path, ArrayList<TrailFacility> arrayList) {
        this.trail_id = trail_id;
        this.name = name;
        this.short_text = short_text;
        this.distance = distance;
        this.elevation = elevation;
        this.start_latitude = start_latitude;
        this.start_longitude = start_longitude;
        this.image_path = image_path;
        this.image_thumb_path = image_thumb_path;
        this.image_small_path = image_small_path;
        this.image_medium_path = image_medium_path;
        this.arrayList = arrayList;
    }

    /**
     * Returns the stored list itself; it is null after the empty constructor until setArrayList
     * runs.
     */
    public ArrayList<TrailFacility> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<TrailFacility> arrayList) {
        this.arrayList = arrayList;
    }

    private ArrayList<TrailFacility> arrayList;
    private String short_text;
    /**
     * Distance and elevation are kept as text, so any arithmetic needs parsing outside this class.
     */
    private String distance;
    private String elevation;
    /**
     * Start coordinates are text and are never parsed or range-checked here.
     */
    private String start_latitude;
    private String start_longitude;
    private String image_path;
    private String image_thumb_path;
    private String image_small_path;
    private String image_medium_path;


    //getters and setters
    public String getTrail_id() {
        return trail_id;
    }

    public void setTrail_id(String trail_id) {
        this.trail_id = trail_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_text() {
        return short_text;
    }

    public void setShort_text(String short_text) {
        this.short_text = short_text;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getElevation() {
        return elevation;
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
    }

    public String getStart_latitude() {
        return start_latitude;
    }

    public void setStart_latitude(String start_latitude) {
        this.start_latitude = start_latitude;
    }

    public String getStart_longitude() {
        return start_longitude;
    }

    public void setStart_longitude(String start_longitude) {
        this.start_longitude = start_longitude;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_thumb_path() {
        return image_thumb_path;
    }

    public void setImage_thumb_path(String image_thumb_path) {
        this.image_thumb_path = image_thumb_path;
    }

    public String getImage_small_path() {
        return image_small_path;
    }

    public void setImage_small_path(String image_small_path) {
        this.image_small_path = image_small_path;
    }

    public String getImage_medium_path(){return image_medium_path;}

    public void setImage_medium_path(String image_medium_path){ this.image_medium_path=image_medium_path; }
    @Override
    public String toString() {
        // Concatenates every field. No space separates trail_id and name, so trail_id "7" and name
        // "Lake" print as "7Lake", while the other fields are separated by spaces. A null field
        // prints as "null". The list prints through ArrayList's own toString, such as "[a, b]",
        // using each TrailFacility's toString.
        return trail_id + name + " " + short_text + " " + distance + " " + elevation + " " + start_latitude + " " + start_longitude + " " + image_path + " " + image_thumb_path + " " + image_small_path + " " + image_medium_path+" "+arrayList;
    }
}
