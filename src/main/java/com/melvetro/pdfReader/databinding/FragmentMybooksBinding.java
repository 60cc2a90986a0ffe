/*
 * Gives typed access to the my-books layout, a FrameLayout root with a single list view. inflate
 * builds the tree and calls bind, which either returns a binding holding both views or throws,
 * naming the list's id when it is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;

public final class FragmentMybooksBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ListView lvPodcasts;

    private FragmentMybooksBinding(@NonNull FrameLayout rootView,
                                   @NonNull ListView lvPodcasts) {
        this.rootView = rootView;
        this.lvPodcasts = lvPodcasts;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentMybooksBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static FragmentMybooksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params; attaching happens separately below and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_mybooks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("ResourceType")
    public static FragmentMybooksBinding bind(@NonNull View rootView) {
        int id;
        // With one child the block needs no break: the constructor call returns from inside it, so
        // only a null lookup falls through to the throw.
        missingId:
        {
            id = R.id.lvPodcasts;
            ListView lvPodcasts = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (lvPodcasts != null) {
                return new FragmentMybooksBinding((FrameLayout) rootView, lvPodcasts);
            }
        }
        // Reached only when the list is missing, so id is always R.id.lvPodcasts here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
