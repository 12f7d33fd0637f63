// Stand-in for the Android GPX parser library: reads the tracks of a GPX document (trk, trkseg, trkpt with lat and lon).
package io.ticofab.androidgpxparser.parser;

import android.util.Xml;

import io.ticofab.androidgpxparser.parser.domain.Gpx;
import io.ticofab.androidgpxparser.parser.domain.Track;
import io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import io.ticofab.androidgpxparser.parser.domain.TrackSegment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GPXParser {

    /** Parses the document and closes the stream. */
    public Gpx parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            List<Track> tracks = new ArrayList<>();
            List<TrackSegment> segments = null;
            List<TrackPoint> points = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (name.equals("trk")) {
                        segments = new ArrayList<>();
                        tracks.add(new Track(segments));
                    } else if (name.equals("trkseg") && segments != null) {
                        points = new ArrayList<>();
                        segments.add(new TrackSegment(points));
                    } else if (name.equals("trkpt") && points != null) {
                        // Only lat and lon are kept here, while the library's track points also
                        // carry elevation and time.
                        points.add(new TrackPoint(coordinate(parser, "lat"), coordinate(parser, "lon")));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (name.equals("trk")) {
                        segments = null;
                    } else if (name.equals("trkseg")) {
                        points = null;
                    }
                }
            }
            return new Gpx(tracks);
        } finally {
            in.close();
        }
    }

    private static Double coordinate(XmlPullParser parser, String attribute) throws XmlPullParserException {
        String value = parser.getAttributeValue(null, attribute);
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new XmlPullParserException("trkpt with bad " + attribute + ": " + value, parser, e);
        }
    }
}
