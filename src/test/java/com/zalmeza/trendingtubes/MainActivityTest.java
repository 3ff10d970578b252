package com.zalmeza.trendingtubes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;

/**
 * Checks the launcher screen after its first load: the default region code, the three pager titles
 * in order, the login button text and a filled first YouTube row. It also checks that drawer rows
 * 0 and 1 start the playlist and country-selection screens.
 */
public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherShowsRegionPagesFirstRowsAndDrawer() throws Exception {
        MainActivity main = loadedMain();

        assertEquals("PK", MainActivity.regionCode.getText().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals("YouTube", pager.getAdapter().getPageTitle(0));
        assertEquals("Dailymotion", pager.getAdapter().getPageTitle(1));
        assertEquals("Profile", pager.getAdapter().getPageTitle(2));
        assertEquals("Login", text(main, R.id.btn_login));
        assertTrue(visibleTexts(yt(main).getChildAt(0)).size() > 0);

        ListView drawer = (ListView) main.findViewById(R.id.lv_drawer);
        // Each click's started intent is read before the next click, so the two targets are
        // checked one at a time.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        assertEquals(PlaylistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        assertEquals(CountrySelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
