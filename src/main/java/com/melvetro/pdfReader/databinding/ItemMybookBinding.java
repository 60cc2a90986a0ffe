/*
 * Holds typed references to the views of the item_mybook layout: a FrameLayout root with three
 * ImageView buttons, a cover ImageView and two TextViews for book and category names. Callers get
 * an instance either from inflate, which builds the view tree and then hands it to bind, or from
 * bind on a tree that already exists. bind looks up each child by id in a fixed order and stops at
 * the first one that is absent, so an instance is only built with all six fields set.
 */
package com.melvetro.pdfReader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;

public final class ItemMybookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnAction;

  @NonNull
  public final ImageView btnDislike;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final ImageView ivBookCover;

  @NonNull
  public final TextView txtBookName;

  @NonNull
  public final TextView txtCategoryName;

  private ItemMybookBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnAction,
      @NonNull ImageView btnDislike, @NonNull ImageView btnLike, @NonNull ImageView ivBookCover,
      @NonNull TextView txtBookName, @NonNull TextView txtCategoryName) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnDislike = btnDislike;
    this.btnLike = btnLike;
    this.ivBookCover = ivBookCover;
    this.txtBookName = txtBookName;
    this.txtCategoryName = txtCategoryName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMybookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters declared on the root in XML are not applied to the
    // returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMybookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view; the add happens below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mybook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMybookBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the resource that was not found.
    missingId: {
      id = R.id.btnAction;
      ImageView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnDislike;
      ImageView btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btnLike;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.ivBookCover;
      ImageView ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.txtBookName;
      TextView txtBookName = ViewBindings.findChildViewById(rootView, id);
      if (txtBookName == null) {
        break missingId;
      }

      id = R.id.txtCategoryName;
      TextView txtCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type makes it
      // throw ClassCastException.
      return new ItemMybookBinding((FrameLayout) rootView, btnAction, btnDislike, btnLike,
          ivBookCover, txtBookName, txtCategoryName);
    }
    // getResourceName returns the full resource name, so a missing btnLike yields a message ending
    // in "com.melvetro.pdfReader:id/btnLike".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
