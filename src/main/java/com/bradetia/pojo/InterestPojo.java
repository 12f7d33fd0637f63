/*
 * Pairs a list of category objects with a list of brand objects in one holder. Both start null,
 * and each getter returns the stored list itself, not a copy.
 */
package com.bradetia.pojo;

import java.util.ArrayList;

public class InterestPojo {

    private ArrayList<Master_categegories> master_categegories;

    private ArrayList<Master_brands> master_brands;

    public ArrayList<Master_categegories> getMaster_categegories() {
        return master_categegories;
    }

    public void setMaster_categegories(ArrayList<Master_categegories> master_categegories) {
        this.master_categegories = master_categegories;
    }

    public ArrayList<Master_brands> getMaster_brands() {
        return master_brands;
    }

    public void setMaster_brands(ArrayList<Master_brands> master_brands) {
        this.master_brands = master_brands;
    }
}
