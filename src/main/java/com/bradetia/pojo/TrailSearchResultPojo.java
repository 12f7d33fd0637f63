package com.bradetia.pojo;

/** Reply of the trail keyword search: the trails found, in the same form as the trail list calls. */
public class TrailSearchResultPojo extends Locality {
}
