package com.zalmeza.trendingtubes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Exercises the two trending lists on the main screen. It covers row contents and paging through a
 * footer row that goes away once a page arrives. It also covers an empty next page,
 * pull-to-refresh back to the first five rows, offline retry and search filtering of both lists.
 * titles, assertLastPage and tap are shared with other tests: titles reads adapter items as text,
 * assertLastPage proves no page follows, and tap clicks a row and returns the intent it starts.
 */
public class TrendingListsTest extends AppTestBase {

    static final String NO_NETWORK = "No network found. Please check your internet connection and try again";

    static List<String> titles(ListView lv) {
        List<String> t = new ArrayList<>();
        // Reads every adapter item as text through its toString, whether or not its row is on
        // screen.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) t.add(lv.getAdapter().getItem(i).toString());
        return t;
    }

    /** Brings the last row into view and runs the layout pass that reports the scroll. */
    static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        lv.measure(MeasureSpec.makeMeasureSpec(lv.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lv.getHeight(), MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
    }

    static void pullToRefresh(ListView lv) throws Exception {
        // Reads the refresh listener from SwipeRefreshLayout's private field and calls it directly
        // in place of a pull gesture. The list's parent must be that layout.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(lv.getParent())).onRefresh();
    }

    static void nextPage(ListView lv, int rows) throws Exception {
        scrollToEnd(lv);
        // A single footer row is added while a page loads.
        assertEquals(1, lv.getFooterViewsCount());
        // A tap becomes an item click only on an enabled row; the footer is no video.
        assertFalse(lv.getAdapter().isEnabled(lv.getCount() - 1));
        // The footer goes away once the page arrives. For example, 5 rows plus a page of 5 gives
        // rows = 10.
        waitFor(() -> lv.getCount() == rows && lv.getFooterViewsCount() == 0);
    }

    static void assertLastPage(ListView lv, int rows) throws Exception {
        scrollToEnd(lv);
        waitFor(() -> true);
        assertEquals(0, lv.getFooterViewsCount());
        assertEquals(rows, lv.getCount());
    }

    /** A finger's tap at the top left of the view. */
    static void touch(View v) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
    }

    @Test
    public void youtubeListPagesToTheLastPageAndRefreshes() throws Exception {
        MainActivity main = loadedMain();
        ListView lv = yt(main);
        assertEquals("[Trending, Street Food Tour in Lahore at Night, Our take on street food tour in lahore at night., 118K Likes, 4752K Views]",
                visibleTexts(lv.getChildAt(0)).subList(0, 5).toString());
        assertTrue(visibleTexts(lv.getChildAt(0)).get(5).endsWith(" ago"));
        // Row 1 shows 0 Likes here, while its playlist row shows 0K Likes.
        assertEquals("[0 Likes, 4672009K Views]", visibleTexts(row(lv, 1)).subList(2, 4).toString());
        // Row 2 shows its raw timestamp rather than a relative age.
        assertEquals("2026-11-02T09:58:00Z", visibleTexts(row(lv, 2)).get(4));
        nextPage(lv, 10);
        assertEquals("Chai Recipe Three Ways", titles(lv).get(5));
        // A next page that holds no rows still ends the load.
        scrollToEnd(lv);
        // Feeds the YouTube fragment's load-more callback an empty items array as a successful
        // page.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentYoutubeVid) {
                ((FragmentYoutubeVid) f).fetchDataCallback("success", ((FragmentYoutubeVid) f).Load_More, "{\"items\": []}");
            }
        }
        // The footer goes at once. The page already requested by the scroll still arrives and
        // brings the list to 13 rows.
        assertEquals(0, lv.getFooterViewsCount());
        waitFor(() -> lv.getCount() == 13);
        assertEquals("Nihari Recipe Slow Cooked Overnight", titles(lv).get(12));
        assertLastPage(lv, 13);
        // A refresh followed by a touch on the list reloads the first page of five rows.
        pullToRefresh(lv);
        touch(lv);
        waitFor(() -> lv.getCount() == 5);
        assertEquals("Street Food Tour in Lahore at Night", titles(lv).get(0));
    }

    @Test
    public void dailymotionListPagesToTheLastPageAndRefreshes() throws Exception {
        ListView lv = dm(loadedMain());
        assertEquals("[Trending, Kite Festival Colours Over Lahore, A relaxed look at kite festival colours over lahore., 58K Likes, 2523009K Views, FUN, Add]",
                visibleTexts(lv.getChildAt(0)).toString());
        nextPage(lv, 10);
        String page2 = titles(lv).get(5);
        // The third page holds three rows, so the list ends at 13.
        nextPage(lv, 13);
        assertEquals("Cricket Fans Celebrate a Last Ball Win", titles(lv).get(12));
        assertLastPage(lv, 13);
        pullToRefresh(lv);
        waitFor(() -> lv.getCount() == 5);
        // After a refresh, paging starts over, and page two brings back the same rows as before.
        nextPage(lv, 10);
        assertEquals(page2, titles(lv).get(5));
    }

    @Test
    public void offlineListsShowRetryThatLoadsOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) TrendingTubesApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = launchMain();
        waitFor(() -> true);
        for (ListView lv : new ListView[]{yt(main), dm(main)}) {
            // The retry button and the offline image are found through the list's grandparent, the
            // page view that holds them.
            View page = (View) lv.getParent().getParent(), retry = page.findViewById(R.id.btn_rrtey);
            View box = (View) retry.getParent(), image = page.findViewById(R.id.imageView6);
            // Two rounds show that a retry while offline leaves the page unchanged and only shows
            // a toast.
            for (int i = 0; i < 2; i++) {
                assertEquals(View.GONE, lv.getVisibility());
                assertEquals("[No internet connection, Retry]", visibleTexts(box).toString());
                assertEquals(View.VISIBLE, image.getVisibility());
                ShadowToast.reset();
                retry.performClick();
                assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
            }
            shadowOf(cm).setActiveNetworkInfo(online);
            retry.performClick();
            waitFor(() -> lv.getCount() == 5);
            assertEquals(View.VISIBLE, lv.getVisibility());
            assertEquals("[]", visibleTexts(box).toString());
            assertEquals(View.GONE, image.getVisibility());
            // The network is cut again so the second list also starts offline.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    static Intent tap(MainActivity main, ListView lv, int i) throws Exception {
        lv.setSelection(i);
        waitFor(() -> true);
        // Row i's child index is i minus the first visible position, since setSelection may have
        // scrolled the list.
        lv.performItemClick(lv.getChildAt(i - lv.getFirstVisiblePosition()), i, i);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void searchNarrowsBothListsAndOpensTheNarrowedRow() throws Exception {
        MainActivity main = loadedMain();
        ListView yt = yt(main), dm = dm(main);
        MainActivity.searcchVid.setText("cricket");
        // Matching ignores case: cricket finds two YouTube rows and no Dailymotion row.
        assertEquals("[Cricket Highlights: Karachi Kings vs Lahore Qalandars, Top 10 Cricket Catches of the Season]", titles(yt).toString());
        assertEquals(0, dm.getCount());
        // Positions count within the narrowed list, so row 1 is the second match.
        Intent intent = tap(main, yt, 1);
        assertEquals("g6__ILNRcXW", intent.getStringExtra("videoId"));
        assertEquals("Top 10 Cricket Catches of the Season", intent.getStringExtra("videoName"));
        MainActivity.searcchVid.setText("News");
        assertEquals(0, yt.getCount());
        assertEquals("[Weekly Tech News Digest, Evening News Roundup from Islamabad]", titles(dm).toString());
        intent = tap(main, dm, 1);
        assertEquals("x8ky13e", intent.getStringExtra("videoId"));
        assertEquals("Evening News Roundup from Islamabad", intent.getStringExtra("videoName"));
        MainActivity.searcchVid.setText("");
        assertEquals(titles(yt).toString(), 5, yt.getCount());
        assertEquals("Kite Festival Colours Over Lahore", titles(dm).get(0));
        assertEquals(5, dm.getCount());
    }

    @Test
    public void noPageIsFetchedWhileSearchHoldsTextAndPagingResumesAfterClearing() throws Exception {
        MainActivity main = loadedMain();
        ListView yt = yt(main), dm = dm(main);
        // While the field holds text, scrolling to the end fetches nothing: both lists keep their
        // filtered counts, 5 and 4, with no footer.
        MainActivity.searcchVid.setText("e");
        assertEquals(4, dm.getCount());
        assertLastPage(yt, 5);
        assertLastPage(dm, 4);
        // Clearing the text lets each list page again, from 5 rows to 10.
        MainActivity.searcchVid.setText("");
        nextPage(yt, 10);
        nextPage(dm, 10);
    }
}
