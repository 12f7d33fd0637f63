// Stand-in for the Android GPX parser library's Gpx: a parsed GPX document's tracks.
package io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

public class Gpx {

    private final List<Track> tracks;

    public Gpx(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
