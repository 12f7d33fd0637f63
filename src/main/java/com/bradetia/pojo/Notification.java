/*
 * Carries one notification: a numeric id, a scheduled send date and time as text, a title, short
 * and detailed text, image paths for full, thumb, small and medium sizes, and two mobile logo
 * paths. Every field is stored and returned unchanged. The strings start null and the id starts at
 * 0, so an id of 0 cannot be told apart from an unset one. The class is Serializable, and its
 * fields are Strings and one int.
 */
package com.bradetia.pojo;

import java.io.Serializable;

public class Notification implements Serializable {

    private int notification_id;
    /**
     * The send date and time are separate strings with no format check, so combining and parsing
     * them is left to the reader.
     */
    private String date_to_be_sent;
    private String time_to_be_sent;
    private String title;
    private String short_text1;
    private String image_path;
    private String image_thumb_path;
    private String image_small_path;
    private String image_medium_path;
    /**
     * These two mobile logo paths are independent of the image_* paths, and none is filled from
     * another.
     */
    private String notification_logo_thumb_path_mobile;
    private String notification_logo_medium_path_mobile;

    public String getNotification_logo_thumb_path_mobile() {
        return notification_logo_thumb_path_mobile;
    }

    public void setNotification_logo_thumb_path_mobile(String notification_logo_thumb_path_mobile) {
        this.notification_logo_thumb_path_mobile = notification_logo_thumb_path_mobile;
    }

    public String getNotification_logo_medium_path_mobile() {
        return notification_logo_medium_path_mobile;
    }

    public void setNotification_logo_medium_path_mobile(String notification_logo_medium_path_mobile) {
        this.notification_logo_medium_path_mobile = notification_logo_medium_path_mobile;
    }

    public int getNotification_id() {
        return notification_id;
    }

    /**
     * Accepts any int, including negatives, and nothing here checks that the id is unique.
     */
    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public String getDate_to_be_sent() {
        return date_to_be_sent;
    }

    public void setDate_to_be_sent(String date_to_be_sent) {
        this.date_to_be_sent = date_to_be_sent;
    }

    public String getTime_to_be_sent() {
        return time_to_be_sent;
    }

    public void setTime_to_be_sent(String time_to_be_sent) {
        this.time_to_be_sent = time_to_be_sent;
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

    public String getImage_medium_path() {
        return image_medium_path;
    }

    public void setImage_medium_path(String image_medium_path) {
        this.image_medium_path = image_medium_path;
    }

    /**
     * Accessors for detailed_text, whose field is declared after them at the end of the class.
     * Declaration order has no effect on behaviour.
     */
    public String getDetailed_text() {
        return detailed_text;
    }

    public void setDetailed_text(String detailed_text) {
        this.detailed_text = detailed_text;
    }

    private String detailed_text;

}
