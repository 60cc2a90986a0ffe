/*
 * Robolectric tests of MainActivity. They check that each tab shows the right fragment and selects
 * its button. They also check that books added through addNewBook come back from preferences in a
 * new activity, sorted by their first constructor value. The showing helper drains the main looper
 * first, because fragment transactions commit asynchronously.
 */
package com.melvetro.pdfReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.melvetro.pdfReader.data.BookInfo;
import com.melvetro.pdfReader.fragment.MainFragment;
import com.melvetro.pdfReader.fragment.MostWantedBooksFragment;
import com.melvetro.pdfReader.fragment.MyBooksFragment;
import com.melvetro.pdfReader.fragment.PodcastsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static Fragment showing(MainActivity activity) {
        // Without this idle, findFragmentById could still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startsOnSearchAndEachTabShowsItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(showing(activity) instanceof MainFragment);
        assertTrue(activity.findViewById(R.id.btnTabSearch).isSelected());

        activity.findViewById(R.id.btnTabMyBooks).performClick();
        assertTrue(showing(activity) instanceof MyBooksFragment);
        activity.findViewById(R.id.btnTabMostWanted).performClick();
        Fragment mostWanted = showing(activity);
        assertTrue(mostWanted instanceof MostWantedBooksFragment);
        activity.findViewById(R.id.btnTabPodcasts).performClick();
        assertTrue(showing(activity) instanceof PodcastsFragment);
        assertTrue(activity.findViewById(R.id.btnTabPodcasts).isSelected());

        // one instance each: coming back shows the same fragment
        activity.findViewById(R.id.btnTabMostWanted).performClick();
        assertEquals(mostWanted, showing(activity));
    }

    @Test
    public void theBookListSurvivesARestartInTimeOrder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Added in descending order of the first value, 20 then 10, so the reload has to sort
        // them.
        activity.addNewBook(new BookInfo(20, "Later", "/b.pdf", "http://b/b.pdf", "cover", "key2", BookInfo.STATUS_UNLIKE));
        activity.addNewBook(new BookInfo(10, "Earlier", "/a.pdf", "http://a/a.pdf", "", "key1", BookInfo.STATUS_LIKE));

        // A second activity reads the same preferences, so it loads the two saved books.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<BookInfo> books = restarted.getBookList();
        assertEquals(2, books.size());
        // Index 0 after the restart is the book with value 10, which sits at index 1 of the first
        // activity's unsorted list; the books are compared by their JSON form.
        assertEquals(books.get(0).getData().toString(), activity.getBookList().get(1).getData().toString());
        assertEquals("Later", books.get(1).getBookName());
        assertEquals(BookInfo.STATUS_UNLIKE, books.get(1).getStatus());
        assertEquals(books.get(1), restarted.getSameBookInfo("HTTP://B/B.PDF"));
    }
}
