/*
 * Stores a shop's address and description through setters. The class has no getters.
 */
package com.bradetia.pojo;

/** Address and description of a shop. */
public class DecriptionDetails {

    private String address;
    private String description;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
