/*
 * The outer class has no members and only groups ParkingResponse. ParkingResponse is Serializable
 * and holds one parking place as strings. Every field has a setter, but only name and address have
 * getters.
 */
package com.bradetia.pojo;

import java.io.Serializable;

/** Parking places of a trail (trails/<id>/parkings). */
public class EZHikeParkingDetailPojo {

    public static class ParkingResponse implements Serializable {

        /**
         * Has a setter but no getter, so the id can be stored but not read back through this
         * class.
         */
        private String parking_id;
        private String name;
        private String description;
        /**
         * Coordinates are strings, so they must be parsed before any numeric use.
         */
        private String lat;
        private String lng;
        private String address;
        private String city;
        private String zipcode;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public void setParking_id(String parking_id) {
            this.parking_id = parking_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }
    }
}
