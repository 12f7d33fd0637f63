/*
 * Holds one category entry for display: a name plus either a numeric image value or a homepage
 * logo string, with an id and a position that are set afterwards through setters. It is
 * Serializable, so instances can pass through Java serialization.
 */
package com.bradetia.pojo;

import java.io.Serializable;

public class CategoryCount implements Serializable {


    private String categoryid;
    private int postion;
    private String categoryname;
    private Integer categoryimage;
    private String homepageLogo;

    /**
     * Leaves homepageLogo and categoryid null and postion at 0. Calling either constructor with a
     * bare null second argument is ambiguous and will not compile without a cast.
     */
    public CategoryCount(String categoryname, Integer categoryimage) {
        this.categoryname = categoryname;
        this.categoryimage = categoryimage;
    }

    /**
     * Leaves categoryimage and categoryid null and postion at 0.
     */
    public CategoryCount(String categoryname, String homepageLogo) {
        this.categoryname = categoryname;
        this.homepageLogo = homepageLogo;
    }

    public String getHomepageLogo() {
        return homepageLogo;
    }

    public void setHomepageLogo(String homepageLogo) {
        this.homepageLogo = homepageLogo;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public Integer getCategoryimage() {
        return categoryimage;
    }

    public void setCategoryimage(Integer categoryimage) {
        this.categoryimage = categoryimage;
    }
}
