/*
 * A reply wrapper made of a status flag, a message code and a list of ResponseBean trails. The
 * outer class and the bean are both Serializable. The class has only getters.
 * TrailSearchResultPojo extends it, so search replies take the same shape.
 */
package com.bradetia.pojo;

import java.io.Serializable;
import java.util.List;

/** Reply of the trail list calls (by category, nearby, filter): the trails found. */
public class Locality implements Serializable {

    private boolean status;
    private String message_code;
    /**
     * This is null when the field was never filled, so callers must check it before iterating.
     */
    private List<ResponseBean> response;

    public boolean isStatus() {
        return status;
    }

    public String getMessage_code() {
        return message_code;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }

    /**
     * One trail summary. Distance, elevation and the start coordinates are kept as strings and
     * need parsing before any numeric use.
     */
    public static class ResponseBean implements Serializable {

        private String trail_id;
        private String name;
        private String distance;
        private String elevation;
        private String start_latitude;
        private String start_longitude;
        private String image_small_path;
        /**
         * TrailFacility also implements Serializable, which Java serialization of this bean needs
         * for the list's elements.
         */
        private List<TrailFacility> trail_facility;

        public String getTrail_id() {
            return trail_id;
        }

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }

        public String getElevation() {
            return elevation;
        }

        public String getStart_latitude() {
            return start_latitude;
        }

        public String getStart_longitude() {
            return start_longitude;
        }

        public String getImage_small_path() {
            return image_small_path;
        }

        public List<TrailFacility> getTrail_facility() {
            return trail_facility;
        }
    }
}
