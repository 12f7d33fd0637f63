/*
 * Checks how the trail filter screen combines ticked groups, regions and facilities by ticking ids
 * straight in its static lists, applying, and reading the trails in the result intent. Because the
 * lists are static, each call sets the flag on every entry to keep earlier ticks from leaking in.
 * The five cases pin down the rules: within one kind any tick matches, across kinds all must
 * match, and every ticked facility is required.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bradetia.R;
import com.bradetia.TestBackend;
import com.bradetia.pojo.Locality;
import com.bradetia.pojo.MasterFacilities;
import com.bradetia.pojo.MasterGroups;
import com.bradetia.pojo.MasterRegions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EZHikeFilterActivityTest {

    /** Ticks the given group, region and facility ids, applies, and returns the names of the trails handed back. */
    private static List<String> filter(List<String> groups, List<String> regions, List<String> facilities) throws Exception {
        EZHikeFilterActivity screen = Robolectric.buildActivity(EZHikeFilterActivity.class,
                new Intent().putExtra("actName", "nearBy")).setup().get();
        // Facilities load last among the three lists, so a non-empty facility list is used as the
        // sign that all three are ready.
        TestBackend.waitFor(() -> !EZHikeFilterActivity.arrayListFacilities.isEmpty());
        for (MasterGroups group : EZHikeFilterActivity.arrayListGroups) {
            // An entry is ticked exactly when its id appears in the list given; every other entry
            // is unticked.
            group.setIs_selected(groups.contains(group.getId()));
        }
        for (MasterRegions region : EZHikeFilterActivity.arrayListRegions) {
            region.setIs_selected(regions.contains(region.getId()));
        }
        for (MasterFacilities facility : EZHikeFilterActivity.arrayListFacilities) {
            facility.setIs_selected(facilities.contains(facility.getId()));
        }
        screen.findViewById(R.id.btnApplyFilter).performClick();
        // Applying the filter finishes the screen once the result is set.
        TestBackend.waitFor(screen::isFinishing);
        List<String> names = new ArrayList<>();
        // The trails come back as a Locality under "FilterResult"; names keep the order in which
        // they were returned.
        for (Locality.ResponseBean trail : ((Locality) shadowOf(screen).getResultIntent().getSerializableExtra("FilterResult")).getResponse()) {
            names.add(trail.getName());
        }
        return names;
    }

    @Test
    public void filterRulesAnyOfAKindAllKindsEveryFacility() throws Exception {
        List<String> none = Arrays.asList();
        assertEquals(Arrays.asList("Harbour Loop", "Forest Ridge"), filter(Arrays.asList("1", "2"), none, none));
        // Group 2 alone yields one trail, but adding region 1, which that trail lacks, leaves
        // nothing: the kinds are combined with AND.
        assertEquals(Arrays.asList(), filter(Arrays.asList("2"), Arrays.asList("1"), none));
        // Asking for two facilities leaves only the trail that has both.
        assertEquals(Arrays.asList("Harbour Loop"), filter(none, none, Arrays.asList("parking", "toilet")));
        assertEquals(Arrays.asList("Forest Ridge"), filter(Arrays.asList("2"), none, Arrays.asList("parking")));
        // With nothing ticked no filter applies and both trails come back.
        assertEquals(Arrays.asList("Harbour Loop", "Forest Ridge"), filter(none, none, none));
    }
}
