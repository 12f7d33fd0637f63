/*
 * Describes one offer: text content, images, a date range, a daily timing, usage limits, a status,
 * a share URL and the Places entry it belongs to. Fields are only stored and returned, and no
 * method relates one field to another, for example end_date to start_date or remaining_uses_count
 * to no_of_uses. Because the class is Serializable, a non-null shop must also be serializable, or
 * writing an Offer throws NotSerializableException.
 */
package com.bradetia.pojo;

import java.io.Serializable;

public class Offer implements Serializable{

    private int offer_id;
    private String start_date;
    private String image_thumb_path;
    private String image_small_path;
    private String title;
    private String short_text1;
    private String short_text2;
    private String short_text3;
    private String end_date;
    /**
     * Holds the shop reference as given. The getter returns the same Places object, so changes to
     * it are visible through every holder.
     */
    private Places shop;
    /**
     * The daily time window is kept as text, and nothing here checks it together with
     * throughout_day, so callers decide how the two combine.
     */
    private String timing_from;
    private String timing_to;
    private String image_path;
    private String image_medium_path;
    private String app_share_url;
    private String detailed_text;
    private String terms;
    /**
     * The number of uses is text here, while remaining_uses_count below is an int, so comparing
     * the two requires the caller to parse this value.
     */
    private String no_of_uses;
    private String offer_logo_thumb_path_mobile;
    private String offer_logo_medium_path_mobile;

    public String getOffer_logo_thumb_path_mobile() {
        return offer_logo_thumb_path_mobile;
    }

    public void setOffer_logo_thumb_path_mobile(String offer_logo_thumb_path_mobile) {
        this.offer_logo_thumb_path_mobile = offer_logo_thumb_path_mobile;
    }

    public String getOffer_logo_medium_path_mobile() {
        return offer_logo_medium_path_mobile;
    }

    public void setOffer_logo_medium_path_mobile(String offer_logo_medium_path_mobile) {
        this.offer_logo_medium_path_mobile = offer_logo_medium_path_mobile;
    }

    public String getApp_share_url() {
        return app_share_url;
    }

    public void setApp_share_url(String app_share_url) {
        this.app_share_url = app_share_url;
    }

    /**
     * This boolean getter uses a get prefix while the other boolean flags use is. It returns false
     * until the flag is set.
     */
    public boolean getHide_claim_offer() {
        return hide_claim_offer;
    }

    public void setHide_claim_offer(boolean hide_claim_offer) {
        this.hide_claim_offer = hide_claim_offer;
    }

    public boolean isLimited_use() {
        return limited_use;
    }

    public void setLimited_use(boolean limited_use) {
        this.limited_use = limited_use;
    }

    /**
     * Declared in the middle of the class. Like throughout_day below, both default to false.
     */
    private boolean hide_claim_offer;
    private boolean limited_use;

    public int getRemaining_uses_count() {
        return remaining_uses_count;
    }

    public void setRemaining_uses_count(int remaining_uses_count) {
        this.remaining_uses_count = remaining_uses_count;
    }

    /**
     * Defaults to 0, so an unset count cannot be told apart from an explicit 0. limited_use is a
     * separate flag that callers can check alongside this count.
     */
    private int remaining_uses_count;

    public boolean isThroughout_day() {
        return throughout_day;
    }

    public void setThroughout_day(boolean throughout_day) {
        this.throughout_day = throughout_day;
    }

    /**
     * Free text, and no fixed set of values is enforced here.
     */
    private String status;
    private boolean throughout_day;

    public int getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(int offer_id) {
        this.offer_id = offer_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_text1() {
        return short_text1;
    }

    public void setShort_text1(String short_text1) {
        this.short_text1 = short_text1;
    }

    public String getShort_text2() {
        return short_text2;
    }

    public void setShort_text2(String short_text2) {
        this.short_text2 = short_text2;
    }

    public String getShort_text3() {
        return short_text3;
    }

    public void setShort_text3(String short_text3) {
        this.short_text3 = short_text3;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getTiming_from() {
        return timing_from;
    }

    public void setTiming_from(String timing_from) {
        this.timing_from = timing_from;
    }

    public String getTiming_to() {
        return timing_to;
    }

    public void setTiming_to(String timing_to) {
        this.timing_to = timing_to;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_medium_path() {
        return image_medium_path;
    }

    public void setImage_medium_path(String image_medium_path) {
        this.image_medium_path = image_medium_path;
    }

    public String getDetailed_text() {
        return detailed_text;
    }

    public void setDetailed_text(String detailed_text) {
        this.detailed_text = detailed_text;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    /**
     * Returned exactly as set, so an absent value is null and a numeric-looking value is still
     * text.
     */
    public String getNo_of_uses() {
        return no_of_uses;
    }

    public void setNo_of_uses(String no_of_uses) {
        this.no_of_uses = no_of_uses;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored shop, which is null until setShop is called.
     */
    public Places getShop() {
        return shop;
    }

    public void setShop(Places shop) {
        this.shop = shop;
    }

}
