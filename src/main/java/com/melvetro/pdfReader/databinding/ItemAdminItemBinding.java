/*
 * Gives typed access to the admin item layout, a LinearLayout root holding a thumbnail image view
 * and two text views. The three-argument inflate lets a caller pass a parent for layout params
 * without attaching, then bind finds the three children by id. bind throws, naming the first id it
 * cannot find, or returns a binding whose final fields hold all four views.
 */
package com.melvetro.pdfReader.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;

public final class ItemAdminItemBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivThumb;
    @NonNull
    public final TextView txtBookDesc;
    @NonNull
    public final TextView txtBookName;

    private ItemAdminItemBinding(@NonNull LinearLayout rootView,
                                 @NonNull ImageView ivThumb,
                                 @NonNull TextView txtBookDesc,
                                 @NonNull TextView txtBookName) {
        this.rootView = rootView;
        this.ivThumb = ivThumb;
        this.txtBookDesc = txtBookDesc;
        this.txtBookName = txtBookName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemAdminItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ItemAdminItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build the root's layout params; any attaching is done by the
        // addView below.
        View root = inflater.inflate(R.layout.item_admin_item, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("ResourceType")
    public static ItemAdminItemBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block, skipping the constructor; id keeps the value
        // of that lookup.
        missingId:
        {
            id = R.id.ivThumb;
            ImageView ivThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivThumb == null) {
                break missingId;
            }

            // The two text views are looked up in field order, so txtBookDesc is checked and
            // reported before txtBookName.
            id = R.id.txtBookDesc;
            TextView txtBookDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtBookDesc == null) {
                break missingId;
            }

            id = R.id.txtBookName;
            TextView txtBookName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtBookName == null) {
                break missingId;
            }

            // All three children exist; the root cast assumes the layout's top element is a
            // LinearLayout.
            return new ItemAdminItemBinding((LinearLayout) rootView, ivThumb, txtBookDesc, txtBookName);
        }
        // getResourceName turns the missing numeric id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
