package com.bradetia.pojo;

/** A trail group offered by the trail filter, with its check state. */
public class MasterGroups extends FilterOption {
}
