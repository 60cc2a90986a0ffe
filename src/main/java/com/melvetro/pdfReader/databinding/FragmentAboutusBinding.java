/*
 * Gives typed access to the about-us layout, whose root is a ConstraintLayout holding three
 * buttons, a ResizableImageView and a text view. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up each child by id in field order and stops at the first
 * one it cannot find, throwing with that id's resource name. When all five are found, the private
 * constructor stores them in final fields, and getRoot hands back the root with its concrete type.
 */
package com.melvetro.pdfReader.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.view.ResizableImageView;

public final class FragmentAboutusBinding implements ViewBinding {
    /**
     * Root of the inflated tree; it stays private and is reached only through getRoot, which
     * returns the ConstraintLayout type rather than a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnPrivacy;
    @NonNull
    public final Button btnSubscribe;
    @NonNull
    public final Button btnWebsite;
    @NonNull
    public final ResizableImageView ivLogo;
    @NonNull
    public final TextView textView;

    private FragmentAboutusBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull Button btnPrivacy,
                                   @NonNull Button btnSubscribe,
                                   @NonNull Button btnWebsite,
                                   @NonNull ResizableImageView ivLogo,
                                   @NonNull TextView textView) {
        this.rootView = rootView;
        this.btnPrivacy = btnPrivacy;
        this.btnSubscribe = btnSubscribe;
        this.btnWebsite = btnWebsite;
        this.ivLogo = ivLogo;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached to one.
        return inflate(inflater, null, false);
    }

    public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params from it;
        // attaching is left false here and done by the explicit addView below when asked. A true
        // attachToParent with a null parent fails at that addView call.
        View root = inflater.inflate(R.layout.fragment_aboutus, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("ResourceType")
    public static FragmentAboutusBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so after a break it still names the view that was
        // missing.
        int id;
        missingId:
        {
            id = R.id.btnPrivacy;
            // The cast assumes the view with this id is a Button; a different class in the layout
            // throws ClassCastException here rather than a missing-view error.
            Button btnPrivacy = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnPrivacy == null) {
                break missingId;
            }

            id = R.id.btnSubscribe;
            Button btnSubscribe = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSubscribe == null) {
                break missingId;
            }

            id = R.id.btnWebsite;
            Button btnWebsite = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnWebsite == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            ResizableImageView ivLogo = (ResizableImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; casting the root assumes the layout's
            // top element is a ConstraintLayout.
            return new FragmentAboutusBinding((ConstraintLayout) rootView, btnPrivacy, btnSubscribe, btnWebsite, ivLogo, textView);
        }
        // Reached only through a break out of the labeled block; getResourceName turns the numeric
        // id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
