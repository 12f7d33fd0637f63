// Stand-in for Play services places' PlaceFilter: holds the filter its reader (zzh) rebuilds.
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceFilter {

    final List<Integer> placeTypes;
    final boolean requireOpenNow;
    final List<String> placeIds;
    final List<zzo> userDataTypes;

    PlaceFilter(List<Integer> placeTypes, boolean requireOpenNow, List<String> placeIds, List<zzo> userDataTypes) {
        this.placeTypes = placeTypes;
        this.requireOpenNow = requireOpenNow;
        this.placeIds = placeIds;
        this.userDataTypes = userDataTypes;
    }
}
