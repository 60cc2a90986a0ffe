/*
 * Gives typed access to the podcasts layout, a ConstraintLayout root holding nine children: two
 * buttons, a plain divider view, a LinearLayout, a list view, a Switch, a FrameLayout, a
 * SwipeRefreshLayout and a MediaWebView. inflate builds the tree and passes its root to bind. bind
 * looks up the children by id in field order and throws at the first one it cannot find, naming
 * that id. When all nine are present, the private constructor stores them and the root in final
 * fields, so a binding never holds a null view.
 */
package com.melvetro.pdfReader.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.fragment.MediaWebView;

public final class FragmentPodcastsBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button closeButton;
    /**
     * Typed as plain View, so any view class declared with this id satisfies bind and no cast is
     * made.
     */
    @NonNull
    public final View divider4;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final ListView lvPodcasts;
    @NonNull
    public final Switch myFavoriteSwitch;
    @NonNull
    public final FrameLayout podcastPlayerView;
    @NonNull
    public final SwipeRefreshLayout podcastsSwiper;
    @NonNull
    public final Button searchButton;
    /**
     * Typed as the app's MediaWebView, so the layout must declare that class for this id or the
     * cast in bind fails.
     */
    @NonNull
    public final MediaWebView videoview;

    /**
     * Arguments arrive in the same order as the lookups in bind, which is also the field order.
     */
    private FragmentPodcastsBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull Button closeButton,
                                    @NonNull View divider4,
                                    @NonNull LinearLayout linearLayout2,
                                    @NonNull ListView lvPodcasts,
                                    @NonNull Switch myFavoriteSwitch,
                                    @NonNull FrameLayout podcastPlayerView,
                                    @NonNull SwipeRefreshLayout podcastsSwiper,
                                    @NonNull Button searchButton,
                                    @NonNull MediaWebView videoview) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.divider4 = divider4;
        this.linearLayout2 = linearLayout2;
        this.lvPodcasts = lvPodcasts;
        this.myFavoriteSwitch = myFavoriteSwitch;
        this.podcastPlayerView = podcastPlayerView;
        this.podcastsSwiper = podcastsSwiper;
        this.searchButton = searchButton;
        this.videoview = videoview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentPodcastsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    public static FragmentPodcastsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params here; attaching is the job of the addView call
        // below.
        View root = inflater.inflate(R.layout.fragment_podcasts, parent, false);
        // Attaching calls addView on the parent directly, so it must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("ResourceType")
    public static FragmentPodcastsBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves this block with id still holding the lookup that failed, so the message
        // below can name it.
        missingId:
        {
            id = R.id.closeButton;
            Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.divider4;
            // No cast is needed because the field is a plain View.
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.lvPodcasts;
            ListView lvPodcasts = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (lvPodcasts == null) {
                break missingId;
            }

            id = R.id.myFavoriteSwitch;
            Switch myFavoriteSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (myFavoriteSwitch == null) {
                break missingId;
            }

            id = R.id.podcastPlayerView;
            // Example: if podcastPlayerView is missing, the five lookups before it succeed, bind
            // breaks with id set to R.id.podcastPlayerView, and podcastsSwiper, searchButton and
            // videoview are never looked up.
            FrameLayout podcastPlayerView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (podcastPlayerView == null) {
                break missingId;
            }

            id = R.id.podcastsSwiper;
            SwipeRefreshLayout podcastsSwiper = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (podcastsSwiper == null) {
                break missingId;
            }

            id = R.id.searchButton;
            Button searchButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.videoview;
            // The last lookup; its cast requires a MediaWebView for this id.
            MediaWebView videoview = (MediaWebView) ViewBindings.findChildViewById(rootView, id);
            if (videoview == null) {
                break missingId;
            }

            // All nine children exist; the root cast assumes the layout's top element is a
            // ConstraintLayout.
            return new FragmentPodcastsBinding((ConstraintLayout) rootView, closeButton, divider4, linearLayout2, lvPodcasts, myFavoriteSwitch, podcastPlayerView, podcastsSwiper, searchButton, videoview);
        }
        // Only reached through a break; getResourceName gives the numeric id a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
