/*
 * Shows a list of podcast videos read from a Firebase Realtime Database, or from a local favorites
 * list, and plays a chosen item in a WebView frame that overlays the list. onCreateView wires the
 * views and listeners, and onViewCreated starts the first load when the list is empty. The swipe
 * gesture, the favorites switch and list taps route into loadPodcasts, loadFavoritePodcasts and
 * openPodcast. Both loaders clear and refill the one podcastsArray given to the adapter, then
 * notify the adapter. openPodcast or youtubeSearch shows the player frame and stopPodcast hides it
 * again, while the view size measured on first layout sets the embedded player's dimensions.
 */
package com.melvetro.pdfReader.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;

import android.support.v4.widget.SwipeRefreshLayout;

import com.melvetro.pdfReader.MainActivity;
import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.adapter.PodcastsListAdapter;
import com.melvetro.pdfReader.data.PodcastInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements View.OnClickListener, but its onClick is empty; each button and the switch get their
 * own anonymous listener instead.
 */
public class PodcastsFragment extends BaseFragment implements View.OnClickListener  {

    SwipeRefreshLayout swiperefresh;
    View rootView;
    FrameLayout podcastPlayer;
    FirebaseDatabase mDatabase;
    DatabaseReference mPodcastsDatabaseReference;
    MediaWebView mWebView;
    ListView listView;
    /**
     * Handed to the adapter once in onCreateView, so the loaders clear and refill this same
     * instance rather than assigning a new list.
     */
    ArrayList<PodcastInfo> podcastsArray = new ArrayList<PodcastInfo>();
    PodcastsListAdapter podcastsListAdapter;
    Button searchButton;
    Switch myFavoriteSwitch;

    /**
     * Set true before each database query and read in the result callback to decide whether to
     * hide the progress dialog.
     */
    boolean bFirstLoading;
    /**
     * Player width and height in density-independent units, replaced by getViewSize once the root
     * view has been laid out.
     */
    int viewWidth = 300;
    int viewHeight = 300;

    /**
     * Stores baseFrg in the arguments under TEXT_FRAGMENT; onCreateView later passes those
     * arguments to init.
     */
    public static PodcastsFragment newInstance(String baseFrg) {
        PodcastsFragment f = new PodcastsFragment();

        // Supply the input string as an argument.
        Bundle args = new Bundle();
        args.putString(TEXT_FRAGMENT, baseFrg);
        f.setArguments(args);

        return f;
    }

    public PodcastsFragment() {
        // Required empty public constructor
    }

    /**
     * When the player is showing, it is stopped and hidden and true is returned, so a caller can
     * treat the call as handled. Returns false without changes if the view is not created or the
     * player is hidden.
     */
    public boolean closePlayerIfVisible() {
        if(podcastPlayer == null) {
            return false;
        }

        if(podcastPlayer.getVisibility() == View.GONE)
            return false;

        stopPodcast();

        return true;
    }
    /**
     * Hides the frame, then halts loading and navigates the WebView to another page so the playing
     * video stops. mWebView must already have been set by openPodcast or youtubeSearch, which are
     * also the only code here that makes the frame visible.
     */
    void stopPodcast() {
        podcastPlayer.setVisibility(View.GONE);
        mWebView.stopLoading();
        mWebView.clearView();
        mWebView.loadUrl("https://www.google.com");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.fragment_podcasts, container, false);

        init(this.getArguments());

        podcastPlayer = rootView.findViewById(R.id.podcastPlayerView);
        // The player starts hidden so the list shows, and closePlayerIfVisible treats this GONE
        // state as nothing to close.
        podcastPlayer.setVisibility(View.GONE);

        swiperefresh = rootView.findViewById(R.id.podcastsSwiper);
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Stops the swipe spinner at once, because loadPodcasts shows its own
                        // progress dialog.
                        swiperefresh.setRefreshing(false);
                        loadPodcasts();
                    }
                }
        );

        listView = rootView.findViewById(R.id.lvPodcasts);

        podcastsListAdapter = new PodcastsListAdapter(mContext, podcastsArray);

        listView.setAdapter(podcastsListAdapter);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        listView.setItemsCanFocus(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into podcastsArray, the list
                // given to the adapter.
                PodcastInfo item = podcastsArray.get(position);
                openPodcast(item);
            }
        });

        Button btn = rootView.findViewById(R.id.closeButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPodcast();
            }
        });

        // Registers the one-time size measurement, which needs rootView inflated above.
        getViewSize();

        searchButton = rootView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youtubeSearch();
            }
        });

        myFavoriteSwitch = rootView.findViewById(R.id.myFavoriteSwitch);
        myFavoriteSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the switch, so unchecked means favorites were just
                // turned off and the full list is reloaded.
                if(!myFavoriteSwitch.isChecked()) {
                    loadPodcasts();
                    return;
                }

                // Favorites are loaded before the subscription check, so the list is filled even
                // when the subscription screen is then shown.
                loadFavoritePodcasts();

                if(!MainActivity.isUserSubscribed()) {
                    MainActivity.inst.showSubscriptionsScreen();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Queries only when the list is empty, so a view recreated over a fragment that kept its
        // array does not fetch again.
        if(podcastsArray.isEmpty()) {
            loadPodcasts();
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Each favorite is "videoID::name", e.g. "abc::Talk" gives id "abc" and name "Talk". Inserting
     * at index 0 reverses the stored order. An entry that does not split into exactly two fields,
     * such as a name containing "::", ends the loop there; earlier entries stay in the list.
     */
    void loadFavoritePodcasts() {
        podcastsArray.clear();
        for(String item: MainActivity.favoritedVideos) {
            String[] fields = item.split("::");
            if(fields.length != 2) {
                break;
            }

            PodcastInfo pi = new PodcastInfo();
            pi.videoID = fields[0];
            pi.name = fields[1];

            podcastsArray.add(0, pi);
        }

        podcastsListAdapter.notifyDataSetChanged();

    }

    private void loadPodcasts() {
        // Unchecks the favorites switch to match the full list being loaded; setChecked does not
        // fire the click listener, so this cannot loop back here.
        myFavoriteSwitch.setChecked(false);

        showProgressDialog();

        String url = "https://podcasts-db.example/";
        mDatabase = FirebaseDatabase.getInstance(url);
        mPodcastsDatabaseReference = mDatabase.getReference();

        // Reads the Podcasts/Podcasts node ordered by its date child and keeps the last 200
        // entries, which are those with the largest date values.
        Query query = mPodcastsDatabaseReference
                .child("Podcasts")
                .child("Podcasts")
                .orderByChild("date")
                .limitToLast(200);
        bFirstLoading = true;
        // A single-value listener fires once with the whole result and then detaches, so each
        // refresh issues a fresh query.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // When the node does not exist, the current list is left unchanged.
                if(dataSnapshot.exists()) {
                    podcastsArray.clear();

                    Iterable<DataSnapshot> podcasts = dataSnapshot.getChildren();
                    Iterator<DataSnapshot> iterator = podcasts.iterator();

                    while(iterator.hasNext()) {
                        DataSnapshot tmpSnapshot = iterator.next();
                        PodcastInfo pInfo = tmpSnapshot.getValue(PodcastInfo.class);
                        // A null value is skipped, and so is any entry whose id
                        // MainActivity.videoIsBlocked reports.
                        if(pInfo != null) {
                            if(!MainActivity.videoIsBlocked(pInfo.videoID)) {
                                // Children arrive in ascending date order, so inserting at index 0
                                // puts the newest first; for example, dates 1, 2, 3 end up listed
                                // as 3, 2, 1.
                                podcastsArray.add(0, pInfo);
                            }
                        }
                    }

                    podcastsListAdapter.notifyDataSetChanged();

                }
                if(bFirstLoading) {
                    hideProgressDialog();
                }
            }

            public void onCancelled(DatabaseError error) {
                // On failure the dialog is hidden regardless of bFirstLoading and the database
                // message is shown; the list keeps its previous contents.
                hideProgressDialog();
                showToastMessage(error.getMessage());
            }
        });

    }

    /**
     * Measures the root view once, on its first layout, then removes the listener. Pixels divided
     * by density give the size used by the player page, e.g. 1080 px / 3.0 = 360. Until then the
     * 300x300 defaults apply.
     */
    void getViewSize() {
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewWidth = (int)(rootView.getWidth() / metrics.density);
                    viewHeight = (int)(rootView.getHeight() / metrics.density);
                }
            });
        }

    }

    void openPodcast(PodcastInfo pInfo) {
        // The WebView is looked up here rather than in onCreateView; stopPodcast uses this field,
        // so it must be set before the player can be closed.
        mWebView = rootView.findViewById(R.id.videoview);
        podcastPlayer.setVisibility(View.VISIBLE);

        // Escape the id so it cannot break out of the JavaScript string literal
        String videoId = String.valueOf(pInfo.videoID)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("<", "\\x3c");

        // A viewport at scale 1.0 makes one CSS pixel match one density-independent pixel, so the
        // sizes from getViewSize fill the view.
        String frameVideo = "<meta name=\"viewport\" content=\"initial-scale=1.0\" />";

        String videoHtml = frameVideo + "<!DOCTYPE html> <html> <body> <div id=\"player\"></div> <script>";
        // Injects the YouTube IFrame API script; once loaded, that API calls the global
        // onYouTubeIframeAPIReady defined below, which builds the player in the player div.
        videoHtml += "var tag = document.createElement('script');";
        videoHtml += "tag.src = \"https://www.youtube.com/iframe_api\";";
        videoHtml += "var firstScriptTag = document.getElementsByTagName('script')[0];";
        videoHtml += "firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);";
        videoHtml += "var player;";
        videoHtml += "function onYouTubeIframeAPIReady() {";
        videoHtml += "player = new YT.Player('player', {";
        videoHtml += "playerVars: { 'autoplay': 1, 'controls': 1, 'playsinline': 1, 'rel': 0 },";
        videoHtml += "height: '";
        // Height and width are written as quoted numbers; for example, a 1080x1920 px view at
        // density 3.0 gives height '640' and width '360'.
        videoHtml += viewHeight;
        videoHtml += "'";
        videoHtml += ",width: '";
        videoHtml += viewWidth;
        videoHtml += "'";
        videoHtml += ",videoId: '";
        videoHtml += videoId;
        videoHtml += "'";
        videoHtml += ",events: {";
        videoHtml += "} }); }";
        videoHtml += "</script> </body> </html> ";

        // Returning false lets the WebView load each navigated URL itself instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });


        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is required for the IFrame API script and the player construction.
        webSettings.setJavaScriptEnabled(true);

        // The page is built in memory and passed as a string; only the scripts and the player it
        // references are fetched over the network.
        mWebView.loadData(videoHtml, "text/html", "utf-8");

   }

    /**
     * Shows the same player frame but loads a fixed YouTube search results page instead of an
     * embedded player; the close button and closePlayerIfVisible hide it the same way.
     */
    void youtubeSearch() {
        mWebView = rootView.findViewById(R.id.videoview);
        podcastPlayer.setVisibility(View.VISIBLE);

        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
        });


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mWebView.loadUrl("https://www.youtube.com/results?search_query=%D8%A8%D9%88%D8%AF%D9%83%D8%A7%D8%B3%D8%AA");
    }
}
