/*
 * Gives typed access to the main layout, a LinearLayout root holding four image views used as
 * buttons, a ResizableImageView and a WebView. inflate creates the tree and hands its root to
 * bind. bind finds each of the six children by id in declaration order, and the first miss ends
 * the search with an exception naming that id. When all are present, the private constructor fixes
 * them in final fields, so a binding never holds a null view.
 */
package com.melvetro.pdfReader.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;
import com.melvetro.pdfReader.view.ResizableImageView;

public final class FragmentMainBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot with its concrete LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final ImageView btnForward;
    @NonNull
    public final ImageView btnRewind;
    @NonNull
    public final ImageView btnUpdate;
    @NonNull
    public final ResizableImageView ivConnectionError;
    @NonNull
    public final WebView webView;

    private FragmentMainBinding(@NonNull LinearLayout rootView,
                                @NonNull ImageView btnClose,
                                @NonNull ImageView btnForward,
                                @NonNull ImageView btnRewind,
                                @NonNull ImageView btnUpdate,
                                @NonNull ResizableImageView ivConnectionError,
                                @NonNull WebView webView) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnForward = btnForward;
        this.btnRewind = btnRewind;
        this.btnUpdate = btnUpdate;
        this.ivConnectionError = ivConnectionError;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form for when no container is known: no layout params come from a parent and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false in this call; the parent is used only to build the root's layout
        // params.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        // addView on a null parent would fail, so callers asking to attach must pass a real
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("ResourceType")
    public static FragmentMainBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block; the code after it builds the error message
        // from whatever id was assigned last.
        missingId:
        {
            id = R.id.btnClose;
            // Lookups run in field order, so when several views are missing only the first is
            // reported: if btnForward and webView are both absent, bind stops at btnForward, and
            // webView is reported only on a later call once btnForward is present.
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnForward;
            ImageView btnForward = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btnRewind;
            ImageView btnRewind = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnRewind == null) {
                break missingId;
            }

            id = R.id.btnUpdate;
            ImageView btnUpdate = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }

            id = R.id.ivConnectionError;
            // The cast requires the layout to declare a ResizableImageView for this id; any other
            // class fails with ClassCastException.
            ResizableImageView ivConnectionError = (ResizableImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivConnectionError == null) {
                break missingId;
            }

            id = R.id.webView;
            // The WebView lookup comes last, so the exception can name it only after all five
            // earlier views have been found.
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // All six children exist; the root cast assumes the layout's top element is a
            // LinearLayout.
            return new FragmentMainBinding((LinearLayout) rootView, btnClose, btnForward, btnRewind, btnUpdate, ivConnectionError, webView);
        }
        // getResourceName turns the numeric id into its resource name so the message points at the
        // layout element.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
