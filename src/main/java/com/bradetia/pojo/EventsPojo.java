/*
 * Carries one event record as plain strings: name, description, address, city, zipcode,
 * coordinates, start and end dates and times, logo paths, links, a publication flag and audit
 * fields, plus lists of brand and category strings. No value is parsed or checked. Every field
 * starts null and each setter stores its argument unchanged, so callers must parse dates, times
 * and coordinates themselves. The class is Serializable, and its fields are Strings and
 * ArrayLists, which Java serialization can write.
 */
package com.bradetia.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class EventsPojo implements Serializable {

    /**
     * Has no access modifier, so unlike the private fields it can also be read and written
     * directly by other classes in com.bradetia.pojo, not only through its getter and setter.
     */
    String app_share_url;
    private String created_by;
    /**
     * A list of plain strings rather than objects. The getter returns this same list, so changes
     * made through it show up in this event.
     */
    private ArrayList<String> master_event_brands;
    private String event_web;
    private String event_logo_thumb_path;
    /**
     * Latitude and longitude are kept as text, so converting them to numbers and handling null or
     * empty text is up to the caller.
     */
    private String event_lattitude;
    private String event_logo_medium_path;
    private String event_logo;
    private String tenant_id;
    private String event_id;
    private String event_description;
    /**
     * Dates and times are split across four separate strings. No format is enforced here, and
     * nothing checks that the end comes after the start.
     */
    private String event_end_date;
    private String event_facebook;
    private String event_logo_small_path;
    private String updated_at;
    private String event_start_date;
    private String event_end_time;
    /**
     * Follows the same sharing rule as master_event_brands: the setter stores the caller's list,
     * not a copy, so later edits by the caller also change this event.
     */
    private ArrayList<String> master_event_categories;
    private String event_start_time;
    private String created_at;
    private String updated_by;
    private String event_address;
    /**
     * A text flag rather than a boolean, so any string may be stored and the reader decides which
     * values count as published.
     */
    private String is_published;
    /**
     * The two mobile logo paths sit alongside the thumb, medium and small paths above. Each is
     * stored independently, and none is derived from another.
     */
    private String event_logo_thumb_path_mobile;
    private String event_logo_medium_path_mobile;
    private String event_name;
    private String city;
    private String event_longitude;
    private String zipcode;

    public String getEvent_logo_thumb_path_mobile() {
        return event_logo_thumb_path_mobile;
    }

    public void setEvent_logo_thumb_path_mobile(String event_logo_thumb_path_mobile) {
        this.event_logo_thumb_path_mobile = event_logo_thumb_path_mobile;
    }

    public String getEvent_logo_medium_path_mobile() {
        return event_logo_medium_path_mobile;
    }

    public void setEvent_logo_medium_path_mobile(String event_logo_medium_path_mobile) {
        this.event_logo_medium_path_mobile = event_logo_medium_path_mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    /**
     * Returns the stored list itself, or null if none was ever set, so callers that iterate it
     * should check for null first.
     */
    public ArrayList<String> getMaster_event_brands() {
        return master_event_brands;
    }

    public void setMaster_event_brands(ArrayList<String> master_event_brands) {
        this.master_event_brands = master_event_brands;
    }

    public String getEvent_web() {
        return event_web;
    }

    public void setEvent_web(String event_web) {
        this.event_web = event_web;
    }

    public String getEvent_logo_thumb_path() {
        return event_logo_thumb_path;
    }

    public void setEvent_logo_thumb_path(String event_logo_thumb_path) {
        this.event_logo_thumb_path = event_logo_thumb_path;
    }

    public String getEvent_lattitude() {
        return event_lattitude;
    }

    public void setEvent_lattitude(String event_lattitude) {
        this.event_lattitude = event_lattitude;
    }

    public String getEvent_logo_medium_path() {
        return event_logo_medium_path;
    }

    public void setEvent_logo_medium_path(String event_logo_medium_path) {
        this.event_logo_medium_path = event_logo_medium_path;
    }

    public String getEvent_logo() {
        return event_logo;
    }

    public void setEvent_logo(String event_logo) {
        this.event_logo = event_logo;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_description() {
        return event_description;
    }

    public void setEvent_description(String event_description) {
        this.event_description = event_description;
    }

    public String getEvent_end_date() {
        return event_end_date;
    }

    public void setEvent_end_date(String event_end_date) {
        this.event_end_date = event_end_date;
    }

    public String getEvent_facebook() {
        return event_facebook;
    }

    public void setEvent_facebook(String event_facebook) {
        this.event_facebook = event_facebook;
    }

    public String getEvent_logo_small_path() {
        return event_logo_small_path;
    }

    public void setEvent_logo_small_path(String event_logo_small_path) {
        this.event_logo_small_path = event_logo_small_path;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getEvent_start_date() {
        return event_start_date;
    }

    public void setEvent_start_date(String event_start_date) {
        this.event_start_date = event_start_date;
    }

    public String getEvent_end_time() {
        return event_end_time;
    }

    public void setEvent_end_time(String event_end_time) {
        this.event_end_time = event_end_time;
    }

    /**
     * Like getMaster_event_brands, returns the live list or null.
     */
    public ArrayList<String> getMaster_event_categories() {
        return master_event_categories;
    }

    public void setMaster_event_categories(ArrayList<String> master_event_categories) {
        this.master_event_categories = master_event_categories;
    }

    public String getEvent_start_time() {
        return event_start_time;
    }

    public void setEvent_start_time(String event_start_time) {
        this.event_start_time = event_start_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public String getEvent_address() {
        return event_address;
    }

    public void setEvent_address(String event_address) {
        this.event_address = event_address;
    }

    /**
     * Returns the flag text exactly as stored, with no conversion to a boolean.
     */
    public String getIs_published() {
        return is_published;
    }

    public void setIs_published(String is_published) {
        this.is_published = is_published;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_longitude() {
        return event_longitude;
    }

    public void setEvent_longitude(String event_longitude) {
        this.event_longitude = event_longitude;
    }

    /**
     * Builds a single line of text from most fields, prefixed with the fixed label "ClassPojo [".
     * app_share_url, city, zipcode and the two mobile logo paths are not part of it, so a new
     * field appears here only if it is also added to this concatenation. Lists print through
     * ArrayList.toString, for example [a, b], and unset fields print as null.
     */
    @Override
    public String toString() {
        return "ClassPojo [created_by = " + created_by + ", master_event_brands = " + master_event_brands + ", event_web = " + event_web + ", event_logo_thumb_path = " + event_logo_thumb_path + ", event_lattitude = " + event_lattitude + ", event_logo_medium_path = " + event_logo_medium_path + ", event_logo = " + event_logo + ", tenant_id = " + tenant_id + ", event_id = " + event_id + ", event_description = " + event_description + ", event_end_date = " + event_end_date + ", event_facebook = " + event_facebook + ", event_logo_small_path = " + event_logo_small_path + ", updated_at = " + updated_at + ", event_start_date = " + event_start_date + ", event_end_time = " + event_end_time + ", master_event_categories = " + master_event_categories + ", event_start_time = " + event_start_time + ", created_at = " + created_at + ", updated_by = " + updated_by + ", event_address = " + event_address + ", is_published = " + is_published + ", event_name = " + event_name + ", event_longitude = " + event_longitude + "]";
    }

    public String getApp_share_url() {
        return app_share_url;
    }

    public void setApp_share_url(String app_share_url) {
        this.app_share_url = app_share_url;
    }
}
