// Stand-in for Play services places' AutocompleteFilter: holds the filter its reader (zzc) rebuilds.
package com.google.android.gms.location.places;

import java.util.List;

public class AutocompleteFilter {

    final int versionCode;
    final boolean includeQueryPredictions;
    final List<Integer> placeTypes;
    final String country;

    AutocompleteFilter(int versionCode, boolean includeQueryPredictions, List<Integer> placeTypes, String country) {
        this.versionCode = versionCode;
        this.includeQueryPredictions = includeQueryPredictions;
        this.placeTypes = placeTypes;
        this.country = country;
    }
}
