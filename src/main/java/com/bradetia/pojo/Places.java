/*
 * Holds one shop's data as a mutable record: identity, contact and social strings, coordinates
 * kept as text, logo paths in several sizes, opening-hour strings, image details, and a set of
 * boolean and int flags, each reached through a plain getter and setter. Objects are built in
 * three ways. The empty constructor leaves fields at their defaults, the long constructor fills a
 * fixed subset, and the Parcel constructor reads a different subset in a set order. Fields that no
 * constructor touches, such as the card, offer, parking and category data, get values only through
 * their setters. No getter or setter checks or converts a value; each returns or stores the field
 * exactly as given.
 */
package com.bradetia.pojo;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable but not Parcelable. The Parcel constructor below is a separate way in
 * and has no part in Java serialization, which works on the fields directly.
 */
public class Places implements Serializable {
    public int getIs_open_value() {
        return is_open_value;
    }

    public void setIs_open_value(int is_open_value) {
        this.is_open_value = is_open_value;
    }

    /**
     * Stays 0 under all three constructors; only setIs_open_value changes it.
     */
    private int is_open_value;
    /**
     * Filled by the long constructor and the Parcel constructor; otherwise it stays null until
     * setApp_share_url runs.
     */
    private String app_share_url;

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    private String tagline;
    /**
     * Neither constructor sets has_offer or is_offer_allow, so both start false and change only
     * through their setters.
     */
    private boolean has_offer;
    private boolean is_offer_allow;

    public boolean isShow_shop_status() {
        return show_shop_status;
    }

    public void setShow_shop_status(boolean show_shop_status) {
        this.show_shop_status = show_shop_status;
    }


    /**
     * Starts true, so an object from the empty constructor reports true. The long and Parcel
     * constructors overwrite it with the passed or read value.
     */
    private boolean show_shop_status=true;
    private boolean is_favourite;

    /**
     * Boolean accessors here are named after the field itself, as in is_paying(), while setters
     * use the setIs_ form. Callers must use these exact names.
     */
    public boolean is_paying() {
        return is_paying;
    }

    public void setIs_paying(boolean is_paying) {
        this.is_paying = is_paying;
    }

    private boolean is_paying;
    private String[] master_brands;


    /**
     * Like the other card, offer and notification flags, is_card_allow is never set by a
     * constructor; it starts false.
     */
    public boolean is_card_allow() {
        return is_card_allow;
    }

    public void setIs_card_allow(boolean is_card_allow) {
        this.is_card_allow = is_card_allow;
    }

    private boolean is_card_allow;

    public boolean is_card_activated() {
        return is_card_activated;
    }

    public void setIs_card_activated(boolean is_card_activated) {
        this.is_card_activated = is_card_activated;
    }

    private boolean is_card_activated;

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    /**
     * Only setTenant_id fills this; both non-empty constructors leave it null.
     */
    private String tenant_id;

    public String getUser_card_id() {
        return user_card_id;
    }

    public void setUser_card_id(String user_card_id) {
        this.user_card_id = user_card_id;
    }

    private String user_card_id;

    /**
     * Returns the stored array itself, not a copy, so a caller who edits its elements changes this
     * object too.
     */
    public String[] getMaster_categories() {
        return master_categories;
    }

    public void setMaster_categories(String[] master_categories) {
        this.master_categories = master_categories;
    }

    private String [] master_categories;

    public boolean is_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }


    /**
     * card_rewards is text, with no parsing here; it stays null unless the setter is called.
     */
    public String getCard_rewards() {
        return card_rewards;
    }

    public void setCard_rewards(String card_rewards) {
        this.card_rewards = card_rewards;
    }

    private String card_rewards;

    /**
     * The parking fields and is_paid are set only through their setters, so a Places from either
     * non-empty constructor has them as null.
     */
    public String getParking_height_restrictions() {
        return parking_height_restrictions;
    }

    public void setParking_height_restrictions(String parking_height_restrictions) {
        this.parking_height_restrictions = parking_height_restrictions;
    }

    private String parking_height_restrictions;

    public String getParking_spaces() {
        return parking_spaces;
    }

    public void setParking_spaces(String parking_spaces) {
        this.parking_spaces = parking_spaces;
    }

    private String parking_spaces;

    /**
     * is_paid is a String, unlike the boolean is_ fields. Its getter uses the lowercase name
     * getis_paid, so a boolean check must compare the text.
     */
    public String getis_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    private String is_paid;


    public boolean is_offer_allow() {
        return is_offer_allow;
    }

    public void setIs_offer_allow(boolean is_offer_allow) {
        this.is_offer_allow = is_offer_allow;
    }


    public boolean is_notification_allow() {
        return is_notification_allow;
    }

    public void setIs_notification_allow(boolean is_notification_allow) {
        this.is_notification_allow = is_notification_allow;
    }

    private boolean is_notification_allow;
    private String parking_fees_details;

    public String getParking_fees_details() {
        return parking_fees_details;
    }

    public void setParking_fees_details(String parking_fees_details) {
        this.parking_fees_details = parking_fees_details;
    }

    /**
     * business_type_id is set by the long constructor only. The Parcel constructor does not read
     * it, so it stays 0 there.
     */
    public int getBusiness_type_id() {
        return business_type_id;
    }

    public void setBusiness_type_id(int business_type_id) {
        this.business_type_id = business_type_id;
    }

    private int business_type_id;

    public boolean is_closed() {
        return is_closed;
    }

    public void setIs_closed(boolean is_closed) {
        this.is_closed = is_closed;
    }



    /**
     * Returns the stored list by reference. It is null after the long constructor, which does not
     * take shop timings.
     */
    public ArrayList<String>  getShop_timings() {
        return shop_timings;
    }

    public void setShop_timings(ArrayList<String> shop_timings) {
        this.shop_timings = shop_timings;
    }

    private ArrayList<String> shop_timings;
    /**
     * is_closed is filled only by the Parcel constructor or setIs_closed; the long constructor
     * leaves it false.
     */
    private boolean is_closed;

    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    private boolean is_active;

    /**
     * Copies its 29 arguments straight into fields with no checks, so any of them may be null.
     * Many neighbouring parameters are Strings, so order matters. Longitude comes before latitude,
     * and passing them the other way round swaps them without an error. The last two take the
     * thumb path before the medium path. shop_current_timings, shop_timings,
     * imageDetailsArrayList, is_closed and the card, offer, parking and category fields keep their
     * defaults.
     */
    public Places(String shop_id,int business_type_id,String shop_name, String logo_path,String shop_address,String shop_phone,String shop_email,String shop_web,String shop_facebook,
                  String shop_longitude,String shop_lattitude,String created_at,String updated_at,String city,String zipcode,String description,String telephone,String contact_person,String twitter,
                  String logo_thumb_path,String logo_small_path,String logo_medium_path,float distance,boolean is_active,boolean show_shop_status, String tagline, String app_share_url, String shop_logo_thumb_path_mobile, String shop_logo_medium_path_mobile)
    {
        this.shop_id=shop_id;
        this.business_type_id=business_type_id;
        this.shop_name=shop_name;
        this.logo_path=logo_path;
        this.show_shop_status=show_shop_status;
        this.shop_address=shop_address;
        this.shop_phone=shop_phone;
        this.shop_email=shop_email;
        this.shop_web=shop_web;
        this.shop_facebook=shop_facebook;
        this.shop_longitude=shop_longitude;
        this.shop_lattitude=shop_lattitude;
        this.created_at=created_at;
        this.updated_at=updated_at;
        this.city=city;
        this.zipcode=zipcode;
        this.description=description;
        this.telephone=telephone;
        this.contact_person=contact_person;
        this.twitter=twitter;
        this.logo_thumb_path=logo_thumb_path;
        this.logo_small_path=logo_small_path;
        this.logo_medium_path=logo_medium_path;
        this.distance=distance;
        this.is_active=is_active;
        this.tagline=tagline;
        this.app_share_url=app_share_url;
        this.shop_logo_medium_path_mobile=shop_logo_medium_path_mobile;
        this.shop_logo_thumb_path_mobile=shop_logo_thumb_path_mobile;

    }

    public String getShop_logo_thumb_path_mobile() {
        return shop_logo_thumb_path_mobile;
    }

    public void setShop_logo_thumb_path_mobile(String shop_logo_thumb_path_mobile) {
        this.shop_logo_thumb_path_mobile = shop_logo_thumb_path_mobile;
    }

    private String shop_logo_thumb_path_mobile;

    public String getShop_logo_medium_path_mobile() {
        return shop_logo_medium_path_mobile;
    }

    public void setShop_logo_medium_path_mobile(String shop_logo_medium_path_mobile) {
        this.shop_logo_medium_path_mobile = shop_logo_medium_path_mobile;
    }

    private String shop_logo_medium_path_mobile;

    public String getShop_current_timings() {
        return shop_current_timings;
    }

    public void setShop_current_timings(String shop_current_timings) {
        this.shop_current_timings = shop_current_timings;
    }

    /**
     * Set only by its setter or by the Parcel constructor, which reads it ninth, between
     * shop_facebook and shop_longitude.
     */
    private String shop_current_timings;

    public String getApp_share_url() {
        return app_share_url;
    }

    public void setApp_share_url(String app_share_url) {
        this.app_share_url = app_share_url;
    }


    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Starts at 0.0f, then is filled by the long constructor or read from the parcel as a float.
     */
    private float distance;


    /**
     * These plain text fields are filled by both non-empty constructors and by their setters.
     */
    private String shop_id;
    private String shop_name;
    private String logo_path;
    private String shop_address;

    private String shop_phone;
    private String shop_email;
    private String shop_web;

    private String shop_facebook;
    /**
     * Coordinates are stored as text; nothing in this class parses them into numbers.
     */
    private String shop_longitude;
    private String shop_lattitude;
    private String created_at;
    private String updated_at;
    private String city;
    private String zipcode;
    private String description;
    private String telephone;
    private String contact_person;
    private String twitter;
    private String logo_thumb_path;
    private String logo_small_path;
    private String logo_medium_path;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public String getShop_email() {
        return shop_email;
    }

    public void setShop_email(String shop_email) {
        this.shop_email = shop_email;
    }

    public String getShop_web() {
        return shop_web;
    }

    public void setShop_web(String shop_web) {
        this.shop_web = shop_web;
    }

    public String getShop_facebook() {
        return shop_facebook;
    }

    public void setShop_facebook(String shop_facebook) {
        this.shop_facebook = shop_facebook;
    }

    public String getShop_longitude() {
        return shop_longitude;
    }

    public void setShop_longitude(String shop_longitude) {
        this.shop_longitude = shop_longitude;
    }

    public String getShop_lattitude() {
        return shop_lattitude;
    }

    public void setShop_lattitude(String shop_lattitude) {
        this.shop_lattitude = shop_lattitude;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLogo_thumb_path() {
        return logo_thumb_path;
    }

    public void setLogo_thumb_path(String logo_thumb_path) {
        this.logo_thumb_path = logo_thumb_path;
    }

    public String getLogo_small_path() {
        return logo_small_path;
    }

    public void setLogo_small_path(String logo_small_path) {
        this.logo_small_path = logo_small_path;
    }

    public String getLogo_medium_path() {
        return logo_medium_path;
    }


    public void setLogo_medium_path(String logo_medium_path) {
        this.logo_medium_path = logo_medium_path;
    }

    public ArrayList<ImageDetails> getImageDetailsArrayList() {
        return imageDetailsArrayList;
    }

    public void setImageDetailsArrayList(ArrayList<ImageDetails> imageDetailsArrayList) {
        this.imageDetailsArrayList = imageDetailsArrayList;
    }

    /**
     * Holds image entries. It is filled only by its setter or by the Parcel constructor through
     * ImageDetails.CREATOR.
     */
    private ArrayList<ImageDetails> imageDetailsArrayList;


    /**
     * Leaves every field at its Java default except show_shop_status, which its initializer sets
     * to true. All other data must come through the setters.
     */
    public Places() {

    }

    // Reads the fields in the same order they were written to the parcel
    protected Places(Parcel in) {
        // Reads 22 strings in a row from here, then the two lists, the float, three booleans and
        // four more strings. business_type_id and the flag, card, parking and category fields are
        // never read, so they stay at 0, false or null.
        shop_id = in.readString();
        shop_name = in.readString();
        logo_path = in.readString();
        shop_address = in.readString();
        shop_phone = in.readString();
        shop_email = in.readString();
        shop_web = in.readString();
        shop_facebook = in.readString();
        shop_current_timings = in.readString();
        shop_longitude = in.readString();
        shop_lattitude = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        city = in.readString();
        zipcode = in.readString();
        description = in.readString();
        telephone = in.readString();
        contact_person = in.readString();
        twitter = in.readString();
        logo_thumb_path = in.readString();
        logo_small_path = in.readString();
        logo_medium_path = in.readString();
        // createStringArrayList gives null when a null list was written, so shop_timings can be
        // null after this.
        shop_timings = in.createStringArrayList();
        // ImageDetails.CREATOR builds each element. It must consume exactly the bytes its writer
        // produced, or every later read here shifts and picks up the wrong data.
        imageDetailsArrayList = in.createTypedArrayList(ImageDetails.CREATOR);
        // A Parcel carries no field names, so this float must sit at the same position the writer
        // used.
        distance = in.readFloat();
        // Each boolean arrives as a single byte: 0 gives false and any other value, such as 1,
        // gives true.
        is_active = in.readByte() != 0;
        is_closed = in.readByte() != 0;
        show_shop_status = in.readByte() != 0;
        // The final four strings follow the booleans in this order: tagline, app_share_url, then
        // the thumb path before the medium path.
        tagline = in.readString();
        app_share_url = in.readString();
        shop_logo_thumb_path_mobile = in.readString();
        shop_logo_medium_path_mobile = in.readString();
    }

    /**
     * Returns the stored brand array itself, so edits to its elements change this object; it is
     * null unless the setter was called.
     */
    public String[] getMaster_brands() {
        return master_brands;
    }

    public void setMaster_brands(String[] master_brands) {
        this.master_brands = master_brands;
    }

    /**
     * has_offer starts false under every constructor and changes only through setHas_offer.
     */
    public boolean isHas_offer() {
        return has_offer;
    }

    public void setHas_offer(boolean has_offer) {
        this.has_offer = has_offer;
    }

}
