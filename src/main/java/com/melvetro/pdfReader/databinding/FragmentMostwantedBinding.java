/*
 * Gives typed access to the most-wanted layout, a FrameLayout root with a list view and a
 * SwipeRefreshLayout. inflate builds the tree and calls bind, which finds both children by id and
 * throws with the name of the first one missing. When both are found, they and the root are kept
 * in final fields.
 */
package com.melvetro.pdfReader.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;

public final class FragmentMostwantedBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ListView lvPodcasts;
    /**
     * Bound to the id podcastsSwiper2, so a layout whose container uses podcastsSwiper instead
     * fails bind with that id named in the exception.
     */
    @NonNull
    public final SwipeRefreshLayout podcastsSwiper2;

    private FragmentMostwantedBinding(@NonNull FrameLayout rootView,
                                      @NonNull ListView lvPodcasts,
                                      @NonNull SwipeRefreshLayout podcastsSwiper2) {
        this.rootView = rootView;
        this.lvPodcasts = lvPodcasts;
        this.podcastsSwiper2 = podcastsSwiper2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentMostwantedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMostwantedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the root its layout params; attaching is done only by the addView
        // below.
        View root = inflater.inflate(R.layout.fragment_mostwanted, parent, false);
        // addView is called on parent directly, so attaching needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("ResourceType")
    public static FragmentMostwantedBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the constructor and lands on the throw, with id still set
        // to the failed lookup.
        missingId:
        {
            id = R.id.lvPodcasts;
            ListView lvPodcasts = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (lvPodcasts == null) {
                break missingId;
            }

            id = R.id.podcastsSwiper2;
            SwipeRefreshLayout podcastsSwiper2 = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (podcastsSwiper2 == null) {
                break missingId;
            }

            // Both lookups passed; the root cast assumes the layout's top element is a
            // FrameLayout.
            return new FragmentMostwantedBinding((FrameLayout) rootView, lvPodcasts, podcastsSwiper2);
        }
        // getResourceName gives the missing id a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
