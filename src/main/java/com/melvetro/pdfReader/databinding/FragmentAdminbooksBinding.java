/*
 * Gives typed access to the admin books layout, a FrameLayout root holding a list view and a
 * SwipeRefreshLayout. inflate builds the tree and calls bind, which resolves both children by id.
 * The first one not found ends the lookup with an exception naming its id. Otherwise both
 * references and the root are stored once in final fields.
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

public final class FragmentAdminbooksBinding implements ViewBinding {
    /**
     * Kept private so the only way to the root is getRoot, which returns it as a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ListView lvPodcasts;
    @NonNull
    public final SwipeRefreshLayout podcastsSwiper;

    private FragmentAdminbooksBinding(@NonNull FrameLayout rootView,
                                      @NonNull ListView lvPodcasts,
                                      @NonNull SwipeRefreshLayout podcastsSwiper) {
        this.rootView = rootView;
        this.lvPodcasts = lvPodcasts;
        this.podcastsSwiper = podcastsSwiper;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentAdminbooksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAdminbooksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root here; nothing is attached during
        // inflation.
        View root = inflater.inflate(R.layout.fragment_adminbooks, parent, false);
        // When attachToParent is true the parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("ResourceType")
    public static FragmentAdminbooksBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the constructor and falls to the throw below,
        // with id left at the lookup that failed.
        missingId:
        {
            id = R.id.lvPodcasts;
            ListView lvPodcasts = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (lvPodcasts == null) {
                break missingId;
            }

            id = R.id.podcastsSwiper;
            SwipeRefreshLayout podcastsSwiper = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (podcastsSwiper == null) {
                break missingId;
            }

            // Both children were found; the root cast assumes the layout's top element is a
            // FrameLayout.
            return new FragmentAdminbooksBinding((FrameLayout) rootView, lvPodcasts, podcastsSwiper);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
