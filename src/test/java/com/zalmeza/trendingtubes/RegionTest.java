package com.zalmeza.trendingtubes;

import static com.zalmeza.trendingtubes.TrendingListsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmeza.trendingtubes.beans.Region_bean;

import org.junit.Test;

import java.util.ArrayList;

/**
 * Changes the region through the country-selection screen and checks the stored region, the code
 * shown and the lists reloaded for it. selectRegion opens that screen from drawer row 1 and types
 * a filter, then waits until the expected row count shows. It picks the first row and launches the
 * main intent this starts, which must carry FLAG_ACTIVITY_CLEAR_TOP.
 */
public class RegionTest extends AppTestBase {

    static MainActivity selectRegion(MainActivity main, String typed, int count) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.lv_drawer);
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        CountrySelectActivity select = launch(CountrySelectActivity.class, shadowOf(main).getNextStartedActivity());
        ListView lv = (ListView) select.findViewById(R.id.lv_country);
        // Before anything is typed, the list holds every stored country.
        assertEquals(prefs().getAllCountry().size(), lv.getCount());
        ((EditText) select.findViewById(R.id.edt_country)).setText(typed);
        // Waits for the filtered count; for example, united matches two of the six default
        // countries.
        waitFor(() -> lv.getCount() == count);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent back = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return launch(MainActivity.class, back);
    }

    @Test
    public void selectedRegionIsStoredShownAndLoadsItsVideos() throws Exception {
        MainActivity main = loadedMain();
        assertEquals(6, prefs().getAllCountry().size());
        MainActivity us = selectRegion(main, "united", 2);
        assertEquals("US", prefs().get("region", ""));
        // The label on the earlier main screen shows the new code as well.
        assertEquals("US", text(main, R.id.tv_region));
        waitFor(() -> yt(us).getCount() == 5 && dm(us).getCount() == 5);
        assertEquals("Cooking a Thanksgiving Turkey Recipe Step by Step", titles(yt(us)).get(0));
        assertEquals("Travel Packing List for Winter Trips", titles(dm(us)).get(0));
    }

    @Test
    public void storedCountriesAreNotFetchedAgainAndShortOrEmptyRegionsShowOnlyTheirRows() throws Exception {
        // Two stored countries stand in for the fetched list. The size is still 2 after selection,
        // which shows no fetch replaced it. Codes are the first two letters upper-cased, giving IN
        // and CA.
        ArrayList<Region_bean> stored = new ArrayList<>();
        for (String c : new String[]{"India", "Canada"}) {
            Region_bean r = new Region_bean();
            r.setRegion_name(c);
            r.setRegioncode(c.substring(0, 2).toUpperCase());
            stored.add(r);
        }
        prefs().saveAllCountry(stored);
        // Empty text keeps both stored countries, and row 0 is India.
        MainActivity in = selectRegion(loadedMain(), "", 2);
        assertEquals(2, prefs().getAllCountry().size());
        waitFor(() -> yt(in).getCount() == 5 && dm(in).getAdapter() != null);
        assertEquals("Masala Dosa Recipe at Home", titles(yt(in)).get(0));
        assertLastPage(yt(in), 5);
        // IN has five YouTube rows, which are its last page, and no Dailymotion rows. CA has no
        // rows in either list, so the test waits for adapters rather than counts.
        assertEquals(0, dm(in).getCount());
        MainActivity ca = selectRegion(in, "can", 1);
        waitFor(() -> yt(ca).getAdapter() != null && dm(ca).getAdapter() != null);
        assertEquals(0, yt(ca).getCount());
        assertEquals(0, dm(ca).getCount());
    }
}
