/*
 * Hosts the app's single screen: four tab buttons are mapped by index to four fragments created
 * once in onCreate, and showFragment swaps the chosen one into the container. Saved data is loaded
 * from the private "pdfReader" preferences before any fragment exists: the books as JSON objects,
 * and the favorites and blocked video IDs as JSON string arrays. Fragments and the podcast adapter
 * reach this class through the static inst and the static lists, and each change is written back
 * to preferences right away. Permission results go to the fragment that is showing, and back
 * presses are first offered to the Podcasts fragment when it is the one showing.
 */
package com.melvetro.pdfReader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.android.billing.PlayBilling;
import com.melvetro.pdfReader.data.BookInfo;
import com.melvetro.pdfReader.data.PodcastInfo;
import com.melvetro.pdfReader.fragment.BaseFragment;
import com.melvetro.pdfReader.fragment.MainFragment;
import com.melvetro.pdfReader.fragment.MostWantedBooksFragment;
import com.melvetro.pdfReader.fragment.MyBooksFragment;
import com.melvetro.pdfReader.fragment.PodcastsFragment;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app's screen: four tabs (Search, My Books, Most Wanted, Podcasts), one fragment each, shown
 * one at a time. It keeps the user's books, favorite podcasts and blocked videos in its
 * preferences.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference keys; each value is a JSON array stored as one string.
     */
    private static final String PREF_BOOKS = "books";
    private static final String PREF_FAVORITES = "favorites";
    private static final String PREF_BLOCKED = "blocked";

    /**
     * Set to the most recently created activity in onCreate so other classes can call it; it is
     * never cleared.
     */
    public static MainActivity inst;
    /** True while the Search tab shows. */
    public static boolean currentFragmentID_Search = true;
    /** The favorite podcasts as "videoID::name", in the order they were added. */
    public static ArrayList<String> favoritedVideos = new ArrayList<>();
    /**
     * Video IDs the user reported; read by videoIsBlocked and saved by blockVideo.
     */
    private static ArrayList<String> blockedVideos = new ArrayList<>();

    /**
     * Sorted with BookInfo.ASCENDING_COMPARATOR only when loaded; addNewBook appends at the end,
     * so a new book takes its sorted place only after the next load.
     */
    private final ArrayList<BookInfo> bookList = new ArrayList<>();

    MainFragment mainFragment;
    MyBooksFragment myBooksFragment;
    MostWantedBooksFragment mostWantedBooksFragment;
    PodcastsFragment podcastsFragment;
    /**
     * fragments and tabButtons are parallel arrays: index i of one belongs with index i of the
     * other, which onClick and showFragment rely on.
     */
    BaseFragment[] fragments;
    View[] tabButtons;
    BaseFragment currentFragment;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("pdfReader", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        inst = this;

        // Runs before the fragments are built, so the books and favorites are filled in when the
        // first fragment shows.
        loadSavedData();

        mainFragment = MainFragment.newInstance(getString(R.string.tab_search));
        myBooksFragment = MyBooksFragment.newInstance(getString(R.string.tab_my_books));
        mostWantedBooksFragment = MostWantedBooksFragment.newInstance(getString(R.string.tab_most_wanted));
        podcastsFragment = PodcastsFragment.newInstance(getString(R.string.tab_podcasts));
        fragments = new BaseFragment[]{mainFragment, myBooksFragment, mostWantedBooksFragment, podcastsFragment};
        // Same order as fragments; a tab added to one array must go into the other at the same
        // index.
        tabButtons = new View[]{findViewById(R.id.btnTabSearch), findViewById(R.id.btnTabMyBooks),
                findViewById(R.id.btnTabMostWanted), findViewById(R.id.btnTabPodcasts)};
        for (View tabButton : tabButtons) {
            tabButton.setOnClickListener(this);
        }

        showFragment(mainFragment);
    }

    @Override
    public void onClick(View view) {
        // Finds the clicked button's index and shows the fragment at that index; a view that is
        // not a tab button matches nothing.
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i] == view) {
                showFragment(fragments[i]);
            }
        }
    }

    private void showFragment(BaseFragment fragment) {
        currentFragment = fragment;
        // Updated on every switch, so the static flag follows the tab the user last chose.
        currentFragmentID_Search = fragment == mainFragment;
        for (int i = 0; i < fragments.length; i++) {
            // Selects the button of the fragment being shown and clears all the others.
            tabButtons[i].setSelected(fragments[i] == fragment);
        }
        // replace drops the previous fragment from the container; commit is asynchronous, so the
        // new fragment is attached on a later pass of the main looper.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void gotoMyBooks() {
        showFragment(myBooksFragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to currentFragment, the fragment showing when the result arrives.
        currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // closePlayerIfVisible returns true when it closed the player, and the back press stops
        // there; otherwise the default handling runs.
        if (currentFragment == podcastsFragment && podcastsFragment.closePlayerIfVisible()) {
            return;
        }
        super.onBackPressed();
    }

    private void loadSavedData() {
        SharedPreferences prefs = getPreferences(this);
        // Cleared first so a repeated load does not duplicate the books.
        bookList.clear();
        JSONArray books = readArray(prefs, PREF_BOOKS);
        for (int i = 0; i < books.length(); i++) {
            // Entries for which getNewInfoFromJson returns null are left out.
            BookInfo bookInfo = BookInfo.getNewInfoFromJson(books.optJSONObject(i));
            if (bookInfo != null) {
                bookList.add(bookInfo);
            }
        }
        Collections.sort(bookList, BookInfo.ASCENDING_COMPARATOR);

        // These assignments replace the static lists with new objects, so anything still holding
        // an old list reference will not see later changes.
        favoritedVideos = readList(prefs, PREF_FAVORITES);
        blockedVideos = readList(prefs, PREF_BLOCKED);
    }

    private static JSONArray readArray(SharedPreferences prefs, String key) {
        try {
            // A missing key reads as "[]", which gives an empty array.
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            // Malformed saved JSON is logged and treated as empty instead of stopping startup; the
            // next save under that key overwrites it.
            Log.e("MainActivity", "unreadable " + key, e);
            return new JSONArray();
        }
    }

    private static ArrayList<String> readList(SharedPreferences prefs, String key) {
        JSONArray array = readArray(prefs, key);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString turns an element that is not a string into its string form.
            list.add(array.optString(i));
        }
        return list;
    }

    /** Saves the book list, as each book's JSON. */
    public void refreshBookData() {
        // The whole list is rewritten on each save, so a BookInfo changed in place is only
        // persisted once this method runs.
        JSONArray books = new JSONArray();
        for (BookInfo bookInfo : bookList) {
            books.put(bookInfo.getData());
        }
        getPreferences(this).edit().putString(PREF_BOOKS, books.toString()).apply();
    }

    public ArrayList<BookInfo> getBookList() {
        return bookList;
    }

    /** The kept book downloaded from this URL, or null. */
    public BookInfo getSameBookInfo(String url) {
        // Linear scan that returns the first match; matching is left to BookInfo.isSamePDF, and
        // the test expects it to ignore letter case in the URL.
        for (BookInfo bookInfo : bookList) {
            if (bookInfo.isSamePDF(url)) {
                return bookInfo;
            }
        }
        return null;
    }

    public void addNewBook(BookInfo bookInfo) {
        // Appended unsorted and saved at once.
        bookList.add(bookInfo);
        refreshBookData();
    }

    private static String favoriteEntry(PodcastInfo podcastInfo) {
        // Includes the name, so a favorite matches only when both the video ID and the name are
        // equal; for example, ID "abc" named "Talk" is stored as "abc::Talk".
        return podcastInfo.videoID + "::" + podcastInfo.name;
    }

    public static boolean isFavorite(PodcastInfo podcastInfo) {
        return favoritedVideos.contains(favoriteEntry(podcastInfo));
    }

    /** Adds the podcast to the favorites, or removes it when it is there, and saves them. */
    public void toggleFavorite(PodcastInfo podcastInfo) {
        String entry = favoriteEntry(podcastInfo);
        // remove returns true only if the entry was present, so one call either drops the entry
        // or, when it is absent, appends it at the end.
        if (!favoritedVideos.remove(entry)) {
            favoritedVideos.add(entry);
        }
        getPreferences(this).edit().putString(PREF_FAVORITES, new JSONArray(favoritedVideos).toString()).apply();
    }

    public void blockVideo(String videoID) {
        // Duplicates are skipped, but the list is saved even when nothing changed.
        if (!blockedVideos.contains(videoID)) {
            blockedVideos.add(videoID);
        }
        getPreferences(this).edit().putString(PREF_BLOCKED, new JSONArray(blockedVideos).toString()).apply();
    }

    public static boolean videoIsBlocked(String videoID) {
        return blockedVideos.contains(videoID);
    }

    /**
     * PlayBilling is asked on every call; no subscription state is kept here.
     */
    public static boolean isUserSubscribed() {
        return PlayBilling.isSubscribed();
    }

    /** Offers the subscription; a paid one updates every tab. */
    public void showSubscriptionsScreen() {
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.title_subscribe)
                .setMessage(R.string.subscribe_offer)
                .setPositiveButton(R.string.title_subscribe, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the purchase fails, only a toast is shown and the fragments keep
                        // their current status.
                        if (!PlayBilling.buySubscription()) {
                            showToastMessage(R.string.subscribe_not_paid);
                            return;
                        }
                        // Every fragment in the array is told, including those not showing.
                        for (BaseFragment fragment : fragments) {
                            fragment.updateSubscribeStatus();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
