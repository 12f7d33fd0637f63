/*
 * Holds the signed-in user's profile fields, the token and facebookID. Most fields have a getter
 * and setter pair. gender and encrypted_date_of_birth have only getters, so this class cannot
 * change them after they are filled.
 */
package com.bradetia.pojo;

/** The signed-in user's details, as the account calls send them (kept by IOUtils). */
public class UserDetailsData {

    private String first_name;
    private String last_name;
    private String email;
    private String telephone;
    private String address;
    private String postcode;
    private String city;
    private String gender;
    /**
     * Kept exactly as received. The class does no decryption.
     */
    private String encrypted_date_of_birth;
    /**
     * Holds the token as a plain string with a getter and setter. The class does not check it.
     */
    private String token;
    /**
     * The only camelCase field name among the snake_case ones. Code that maps keys to fields by
     * name needs this exact spelling.
     */
    private String facebookID;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGender() {
        return gender;
    }

    public String getEncrypted_date_of_birth() {
        return encrypted_date_of_birth;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }
}
