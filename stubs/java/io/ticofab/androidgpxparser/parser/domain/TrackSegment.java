// Stand-in for the Android GPX parser library's TrackSegment: a GPX track segment (trkseg) and its points.
package io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

public class TrackSegment {

    private final List<TrackPoint> trackPoints;

    public TrackSegment(List<TrackPoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
