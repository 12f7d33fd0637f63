/*
 * Holds one tenant's settings as a mutable record. These include the base URL, app logo paths,
 * name, id, country and city, app package names, center coordinates, two GPS distance values,
 * terms texts in paired _nb and _en fields, and a list of InfoImage entries. The getters for
 * tenant_id and tenant_base_url write a debug log line on each call; every other accessor only
 * returns or stores its field. All values except the list are plain Strings, with no parsing or
 * checks.
 */
package com.bradetia.pojo;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TenantData {

    /**
     * Has no initializer, so it stays null until setTenant_base_url runs.
     */
    private String tenant_base_url;

    public String getApp_logo_url() {
        return app_logo_url;
    }

    public void setApp_logo_url(String app_logo_url) {
        this.app_logo_url = app_logo_url;
    }

    private String app_logo_url;

    public String getApp_logo_medium_path() {
        return app_logo_medium_path;
    }



    public void setApp_logo_medium_path(String app_logo_medium_path) {
        this.app_logo_medium_path = app_logo_medium_path;
    }

    private String app_logo_medium_path;

    @SerializedName("info_images")
    @Expose
    private ArrayList<InfoImage> infoImages = null;

    /**
     * Returns the list itself, or null if nothing filled it.
     */
    public ArrayList<InfoImage> getInfoImages() {
        return infoImages;
    }

    public String getTerms_update_count() {
        return terms_update_count;
    }

    public void setTerms_update_count(String terms_update_count) {
        this.terms_update_count = terms_update_count;
    }


    /**
     * The count is stored as text; any numeric comparison must parse it first.
     */
    private String terms_update_count;

    public String getTerms_notice_nb() {
        return terms_notice_nb;
    }

    public void setTerms_notice_nb(String terms_notice_nb) {
        this.terms_notice_nb = terms_notice_nb;
    }

    public String getTerms_notice_en() {
        return terms_notice_en;
    }

    public void setTerms_notice_en(String terms_notice_en) {
        this.terms_notice_en = terms_notice_en;
    }

    /**
     * The terms notice and warning each come as a pair of _nb and _en strings. Callers choose
     * which one of a pair to read.
     */
    private String terms_notice_nb;

    private String terms_notice_en;

    public String getTerms_warning_nb() {
        return terms_warning_nb;
    }

    public void setTerms_warning_nb(String terms_warning_nb) {
        this.terms_warning_nb = terms_warning_nb;
    }

    public String getTerms_warning_en() {
        return terms_warning_en;
    }

    public void setTerms_warning_en(String terms_warning_en) {
        this.terms_warning_en = terms_warning_en;
    }

    private String terms_warning_nb;
    private String terms_warning_en;

    /**
     * Center coordinates are text and are never parsed or checked here.
     */
    public String getTenant_center_lattitude() {
        return tenant_center_lattitude;
    }

    public void setTenant_center_lattitude(String tenant_center_lattitude) {
        this.tenant_center_lattitude = tenant_center_lattitude;
    }

    private String tenant_center_lattitude;

    public String getTenant_gps_on_distance() {
        return tenant_gps_on_distance;
    }

    public void setTenant_gps_on_distance(String tenant_gps_on_distance) {
        this.tenant_gps_on_distance = tenant_gps_on_distance;
    }

    /**
     * The GPS on and off distances are Strings, so nothing here compares or converts them.
     */
    private String tenant_gps_on_distance;

    public String getTenant_name() {
        return tenant_name;
    }

    public void setTenant_name(String tenant_name) {
        this.tenant_name = tenant_name;
    }

    private String tenant_name;

    public String getTenant_id() {
        // Logs at debug level under the tag ContentValues on every call, adding one logcat line
        // per read. The value, including null, is returned unchanged.
        Log.d("ContentValues", "getTenant_id:@@@@@@@@@@@@@@@@@@@@@@ "+tenant_id);
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    private String tenant_id;

    public String getTenant_country() {
        return tenant_country;
    }

    public void setTenant_country(String tenant_country) {
        this.tenant_country = tenant_country;
    }

    private String tenant_country;

    public String getTenant_gps_off_distance() {
        return tenant_gps_off_distance;
    }

    public void setTenant_gps_off_distance(String tenant_gps_off_distance) {
        this.tenant_gps_off_distance = tenant_gps_off_distance;
    }

    private String tenant_gps_off_distance;

    public String getTenant_city() {
        return tenant_city;
    }

    public void setTenant_city(String tenant_city) {
        this.tenant_city = tenant_city;
    }

    private String tenant_city;

    public String getTenant_package_android() {
        return tenant_package_android;
    }

    public void setTenant_package_android(String tenant_package_android) {
        this.tenant_package_android = tenant_package_android;
    }

    private String tenant_package_android;

    public String getTenant_center_longitude() {
        return tenant_center_longitude;
    }

    public void setTenant_center_longitude(String tenant_center_longitude) {
        this.tenant_center_longitude = tenant_center_longitude;
    }

    private String tenant_center_longitude;

    public String getTenant_package_ios() {
        return tenant_package_ios;
    }

    public void setTenant_package_ios(String tenant_package_ios) {
        this.tenant_package_ios = tenant_package_ios;
    }

    private String tenant_package_ios;

    public String getTenant_base_url() {
        // Logs the base URL at debug level under the tag ContentValues on every call, then returns
        // it unchanged, even when it is null.
        Log.d("ContentValues", "getTenant_baseurl:@@@@@@@@@@@@@@@@@@@@@@ "+tenant_base_url);
        return tenant_base_url;
    }

    public void setTenant_base_url(String tenant_base_url) {
        this.tenant_base_url = tenant_base_url;
    }


}
