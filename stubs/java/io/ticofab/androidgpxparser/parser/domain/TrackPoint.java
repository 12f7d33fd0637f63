// Stand-in for the Android GPX parser library's TrackPoint: a GPX track point (trkpt) with its latitude and longitude.
package io.ticofab.androidgpxparser.parser.domain;

public class TrackPoint {

    private final Double latitude;
    private final Double longitude;

    public TrackPoint(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
