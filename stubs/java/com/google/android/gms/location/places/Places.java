// Stand-in for Play services places: the Geo Data API a GoogleApiClient is asked to add.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

    public static final Api GEO_DATA_API = new Api();

    private Places() {
    }
}
