/*
 * Robolectric tests of the Podcasts tab. setUp empties a separately addressed Firebase database,
 * seeds three podcasts under Podcasts/Podcasts, and builds MainActivity. Tests open the tab with
 * showList and lay out rows again with refresh after each change, then check ordering, the player
 * panel, blocking, favorites and the subscription offer. Favorites live in the static
 * MainActivity.favoritedVideos as videoID::name strings, so tests add to or clear that list
 * directly and rebuild the activity to see what it loads again. tearDown resets the billing flag
 * because that flag is static too.
 */
package com.melvetro.pdfReader;

import static com.melvetro.pdfReader.TestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billing.PlayBilling;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melvetro.pdfReader.data.PodcastInfo;
import com.melvetro.pdfReader.fragment.MediaWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PodcastsTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // getInstance with a URL gives a database apart from the default one, and clearing it
        // keeps entries from earlier tests out.
        DatabaseReference podcasts = FirebaseDatabase.getInstance("https://podcasts-db.example/").getReference();
        podcasts.setValue(null);
        // The seeds are written out of date order so the newest-first test really checks sorting:
        // Second is newest, then Third, then First.
        seed(podcasts, "p1", "v1", "First", "2026-01-01");
        seed(podcasts, "p2", "v2", "Second", "2026-03-01");
        seed(podcasts, "p3", "v3", "Third", "2026-02-01");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // paid is a static field, so leaving it true would make later tests see a subscribed user.
        PlayBilling.setPaidForTest(false);
    }

    /**
     * Writes a PodcastInfo with only its videoID, name and date set, under its own key.
     */
    static void seed(DatabaseReference podcasts, String key, String videoID, String name, String date) {
        PodcastInfo info = new PodcastInfo();
        info.videoID = videoID;
        info.name = name;
        info.date = date;
        podcasts.child("Podcasts/Podcasts").child(key).setValue(info);
    }

    /**
     * Opens the tab, idles so data loaded from the database is delivered, then lays out the rows.
     */
    ListView showList() {
        activity.findViewById(R.id.btnTabPodcasts).performClick();
        latestDialog();
        return refresh();
    }

    /**
     * Lays out the list again so that getChildAt reflects the adapter's current items after a
     * change.
     */
    ListView refresh() {
        ListView list = activity.findViewById(R.id.lvPodcasts);
        shadowOf(list).populateItems();
        return list;
    }

    static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.titleTextView)).getText().toString();
    }

    @Test
    public void listsNewestFirstPlaysAndStopsWithBack() {
        // Rows are expected newest first by date, not in key order.
        ListView list = showList();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Second", name(list, 0));
        assertEquals("Third", name(list, 1));
        assertEquals("First", name(list, 2));

        View player = activity.findViewById(R.id.podcastPlayerView);
        assertEquals(View.GONE, player.getVisibility());
        // Playing row 0 should show the player and load inline player data carrying that row's
        // video id, v2.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, player.getVisibility());
        MediaWebView webView = activity.findViewById(R.id.videoview);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("videoId: 'v2'"));

        // Back while playing should hide the player and load an https page into the web view
        // without finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals("https", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getScheme());
        assertFalse(activity.isFinishing());

        // The search button reuses the same player panel for a YouTube results page, and
        // closeButton hides it again.
        activity.findViewById(R.id.searchButton).performClick();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://www.youtube.com/results?search_query="));
        activity.findViewById(R.id.closeButton).performClick();
        assertEquals(View.GONE, player.getVisibility());

        // With the player already hidden, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportBlocksTheVideoAndBlockedVideosAreLeftOut() {
        ListView list = showList();
        // Row 1 is Third, so reporting it should drop it from the adapter and mark v3 as blocked.
        list.getChildAt(1).findViewById(R.id.reportButton).performClick();
        list = refresh();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(MainActivity.videoIsBlocked("v3"));

        // A newly built activity still leaves v3 out, so the block outlasts the activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = showList();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Second", name(list, 0));
        assertEquals("First", name(list, 1));
    }

    @Test
    public void theFavoriteButtonAddsAndRemovesAndFavoritesSurviveARestart() {
        ListView list = showList();
        // The button label switches between podcast_favorite and podcast_unfavorite; tapping row 0
        // stores v2::Second.
        Button favorite = list.getChildAt(0).findViewById(R.id.favoriteButton);
        assertEquals(activity.getString(R.string.podcast_favorite), favorite.getText().toString());
        favorite.performClick();
        assertEquals(Arrays.asList("v2::Second"), MainActivity.favoritedVideos);
        favorite = refresh().getChildAt(0).findViewById(R.id.favoriteButton);
        assertEquals(activity.getString(R.string.podcast_unfavorite), favorite.getText().toString());
        // Row 2 is First, so the favorites become v2 and then v1, in tap order.
        refresh().getChildAt(2).findViewById(R.id.favoriteButton).performClick();

        // The static list is cleared before the rebuild, so the assertion shows the new activity
        // loads the favorites again, in the order they were added.
        MainActivity.favoritedVideos.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("v2::Second", "v1::First"), MainActivity.favoritedVideos);

        list = showList();
        // Tapping row 0 again, now marked as a favorite, removes v2 and leaves only v1.
        list.getChildAt(0).findViewById(R.id.favoriteButton).performClick();
        assertEquals(Arrays.asList("v1::First"), MainActivity.favoritedVideos);
    }

    @Test
    public void theFavoritesSwitchShowsFavoritesAndOffersTheSubscription() {
        // With two favorites seeded directly, turning the switch on should list only those two,
        // newest first, and show the subscription offer because PlayBilling answers unpaid.
        MainActivity.favoritedVideos.addAll(Arrays.asList("v1::First", "v2::Second"));
        showList();
        activity.findViewById(R.id.myFavoriteSwitch).performClick();
        ListView list = refresh();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Second", name(list, 0));

        AlertDialog offer = (AlertDialog) latestDialog();
        assertEquals(activity.getString(R.string.subscribe_offer),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // While billing stays unpaid, accepting the offer is expected to toast subscribe_not_paid
        // and leave the user unsubscribed.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        latestDialog();
        assertEquals(activity.getString(R.string.subscribe_not_paid), ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isUserSubscribed());

        // switched off, the whole list comes back
        activity.findViewById(R.id.myFavoriteSwitch).performClick();
        latestDialog();
        assertEquals(3, refresh().getAdapter().getCount());

        // a subscribed user is not offered it again
        PlayBilling.setPaidForTest(true);
        // Counting the shown dialogs before and after the click proves that no new offer opened
        // once the user is paid.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.myFavoriteSwitch).performClick();
        latestDialog();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(2, refresh().getAdapter().getCount());
    }

    @Test
    public void favoritesStopAtAnEntryThatDoesNotSplitInTwo() {
        // The middle entry splits into three parts on ::, and the list is expected to stop there:
        // First, before it, is shown, and Second, after it, is not.
        MainActivity.favoritedVideos.addAll(Arrays.asList("v1::First", "v9::Bad::name", "v2::Second"));
        showList();
        activity.findViewById(R.id.myFavoriteSwitch).performClick();
        latestDialog();
        ListView list = activity.findViewById(R.id.lvPodcasts);
        assertEquals(1, list.getChildCount());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("First", ((PodcastInfo) list.getAdapter().getItem(0)).name);
    }
}
