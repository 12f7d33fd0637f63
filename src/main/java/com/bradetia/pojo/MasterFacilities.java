package com.bradetia.pojo;

/** A trail facility offered by the trail filter, with its check state. */
public class MasterFacilities extends FilterOption {
}
