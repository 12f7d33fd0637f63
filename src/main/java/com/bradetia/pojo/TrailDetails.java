package com.bradetia.pojo;

/** Trail details entry; the trail screen only keeps a list of this type. */
public class TrailDetails {
}
