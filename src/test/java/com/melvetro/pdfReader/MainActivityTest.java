package com.melvetro.pdfReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.melvetro.pdfReader.fragment.MainFragment;
import com.melvetro.pdfReader.fragment.MostWantedBooksFragment;
import com.melvetro.pdfReader.fragment.MyBooksFragment;
import com.melvetro.pdfReader.fragment.PodcastsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static Fragment showing(MainActivity activity) {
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
}
