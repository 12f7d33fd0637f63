/*
 * The reply of a single-trail call: a status flag, a message code and one Response. The outer
 * class is not Serializable, but Response and Image are, so Response can be serialized on its own.
 * Response holds the trail's texts, GPX path, distance and elevation strings, ideal_for labels,
 * facilities, main image, image list and start coordinates. No class here has setters.
 */
package com.bradetia.pojo;

import java.io.Serializable;
import java.util.List;

/** Reply of the trail details call: one trail with its texts, facilities and images. */
public class TrailDetailPojo {

    private boolean status;
    private String message_code;
    /**
     * A single object, unlike the list held by Locality.
     */
    private Response response;

    public boolean isStatus() {
        return status;
    }

    public String getMessage_code() {
        return message_code;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response implements Serializable {

        private String name;
        private String summary;
        private String detailed_text;
        /**
         * Only the path string is kept; nothing here loads the file.
         */
        private String gpx_file_path;
        private String distance;
        private String elevation;
        /**
         * Plain strings, with no id attached.
         */
        private List<String> ideal_for;
        private List<TrailFacility> trail_facility;
        private String image_medium_path;
        /**
         * Each Image carries only a small image path. The medium image path belongs to the trail
         * itself.
         */
        private List<Image> images;
        private String start_latitude;
        private String start_longitude;

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getDetailed_text() {
            return detailed_text;
        }

        public String getGpx_file_path() {
            return gpx_file_path;
        }

        public String getDistance() {
            return distance;
        }

        public String getElevation() {
            return elevation;
        }

        public List<String> getIdeal_for() {
            return ideal_for;
        }

        public List<TrailFacility> getTrail_facility() {
            return trail_facility;
        }

        public String getImage_medium_path() {
            return image_medium_path;
        }

        public List<Image> getImages() {
            return images;
        }

        public String getStart_latitude() {
            return start_latitude;
        }

        public String getStart_longitude() {
            return start_longitude;
        }
    }

    public static class Image implements Serializable {

        private String image_small_path;

        public String getImage_small_path() {
            return image_small_path;
        }
    }
}
