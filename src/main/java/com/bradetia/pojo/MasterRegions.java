package com.bradetia.pojo;

/** A trail region offered by the trail filter, with its check state. */
public class MasterRegions extends FilterOption {
}
