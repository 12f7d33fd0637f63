/*
 * Bundles three lists (facilities, regions and groups) into one object so they can be passed
 * around together. Each list starts null, and each getter returns the stored list itself, so edits
 * made through a getter change this object's contents. Unlike several neighbouring classes, this
 * one is not Serializable.
 */
package com.bradetia.pojo;

import java.util.ArrayList;

public class FilterClass {
    private ArrayList<MasterFacilities> arrayListFacilities;
    private ArrayList<MasterRegions> arrayListRegions;
    private ArrayList<MasterGroups> arrayListGroups;

    public ArrayList<MasterGroups> getArrayListGroups() {
        return arrayListGroups;
    }

    public void setArrayListGroups(ArrayList<MasterGroups> arrayListGroups) {
        this.arrayListGroups = arrayListGroups;
    }

    public ArrayList<MasterRegions> getArrayListRegions() {
        return arrayListRegions;
    }

    public void setArrayListRegions(ArrayList<MasterRegions> arrayListRegions) {
        this.arrayListRegions = arrayListRegions;
    }

    public ArrayList<MasterFacilities> getArrayListFacilities() {
        return arrayListFacilities;
    }

    public void setArrayListFacilities(ArrayList<MasterFacilities> arrayListFacilities) {
        this.arrayListFacilities = arrayListFacilities;
    }
}
