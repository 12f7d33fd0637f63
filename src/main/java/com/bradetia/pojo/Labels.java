/*
 * Holds one text label made of a language code, an id and the display name.
 */
package com.bradetia.pojo;

import android.text.TextUtils;

public class Labels {

    String language_code;
    String label_id;
    String label_name;

    public Labels(String language_code, String label_id, String label_name) {
        this.language_code = language_code;
        this.label_id = label_id;
        this.label_name = label_name;
    }

    public Labels() {
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so an empty stored name comes back as null
     * and callers need only one null check. The package-private field still holds the raw value.
     */
    public String getLabel_name() {

        if (!TextUtils.isEmpty(label_name))
            return this.label_name;
        else
            return null;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

}
