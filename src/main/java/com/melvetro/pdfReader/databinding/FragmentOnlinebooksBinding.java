/*
 * Gives typed access to the online books layout, a FrameLayout root holding an erase image view, a
 * keyword EditText, two list views and a ProgressBar. inflate creates the tree and hands it to
 * bind, which resolves the five children by id in order. The first missing child stops the lookups
 * and is named in the thrown exception. Otherwise all references are fixed in final fields through
 * the private constructor.
 */
package com.melvetro.pdfReader.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;

public final class FragmentOnlinebooksBinding implements ViewBinding {
    /**
     * Private root, exposed only through getRoot as a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView btnErase;
    @NonNull
    public final EditText edtKeyword;
    /**
     * This layout has two separate list views, lvPodcasts and lvSearchBooks, and bind requires
     * both.
     */
    @NonNull
    public final ListView lvPodcasts;
    @NonNull
    public final ListView lvSearchBooks;
    @NonNull
    public final ProgressBar progressBar;

    private FragmentOnlinebooksBinding(@NonNull FrameLayout rootView,
                                       @NonNull ImageView btnErase,
                                       @NonNull EditText edtKeyword,
                                       @NonNull ListView lvPodcasts,
                                       @NonNull ListView lvSearchBooks,
                                       @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.btnErase = btnErase;
        this.edtKeyword = edtKeyword;
        this.lvPodcasts = lvPodcasts;
        this.lvSearchBooks = lvSearchBooks;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentOnlinebooksBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflation: no container layout params and no attaching.
        return inflate(inflater, null, false);
    }

    public static FragmentOnlinebooksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false in this call; the parent is used only to build layout params for
        // the root.
        View root = inflater.inflate(R.layout.fragment_onlinebooks, parent, false);
        // A true attachToParent needs a real parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("ResourceType")
    public static FragmentOnlinebooksBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out of this block; id keeps the failed lookup's value for the
        // message below.
        missingId:
        {
            id = R.id.btnErase;
            ImageView btnErase = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnErase == null) {
                break missingId;
            }

            id = R.id.edtKeyword;
            EditText edtKeyword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (edtKeyword == null) {
                break missingId;
            }

            id = R.id.lvPodcasts;
            ListView lvPodcasts = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (lvPodcasts == null) {
                break missingId;
            }

            id = R.id.lvSearchBooks;
            // If lvPodcasts was found but lvSearchBooks was not, bind breaks here and the
            // exception names lvSearchBooks.
            ListView lvSearchBooks = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (lvSearchBooks == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // All five children exist; the root cast assumes the layout's top element is a
            // FrameLayout.
            return new FragmentOnlinebooksBinding((FrameLayout) rootView, btnErase, edtKeyword, lvPodcasts, lvSearchBooks, progressBar);
        }
        // Reached only by a break; the numeric id is turned into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
