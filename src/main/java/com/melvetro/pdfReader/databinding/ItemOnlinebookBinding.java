/*
 * Binds the item_onlinebook layout, a FrameLayout holding a cover ImageView and six TextViews:
 * txtBookName, txtCategoryName, txtDislike, txtDownload, txtLike and txtSize. inflate creates the
 * view tree and passes it to bind, and bind can also wrap a tree that was inflated elsewhere. bind
 * resolves the seven children in declaration order and stops at the first one that is absent, so
 * no instance is created with a null field.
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

public final class ItemOnlinebookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBookCover;

  @NonNull
  public final TextView txtBookName;

  @NonNull
  public final TextView txtCategoryName;

  @NonNull
  public final TextView txtDislike;

  @NonNull
  public final TextView txtDownload;

  @NonNull
  public final TextView txtLike;

  @NonNull
  public final TextView txtSize;

  private ItemOnlinebookBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBookCover,
      @NonNull TextView txtBookName, @NonNull TextView txtCategoryName,
      @NonNull TextView txtDislike, @NonNull TextView txtDownload, @NonNull TextView txtLike,
      @NonNull TextView txtSize) {
    this.rootView = rootView;
    this.ivBookCover = ivBookCover;
    this.txtBookName = txtBookName;
    this.txtCategoryName = txtCategoryName;
    this.txtDislike = txtDislike;
    this.txtDownload = txtDownload;
    this.txtLike = txtLike;
    this.txtSize = txtSize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlinebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlinebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added below as the parent's last child, and bind runs
    // only after that add.
    View root = inflater.inflate(R.layout.item_onlinebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlinebookBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the error path below reports the view whose lookup just
    // failed.
    int id;
    missingId: {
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

      id = R.id.txtDislike;
      TextView txtDislike = ViewBindings.findChildViewById(rootView, id);
      if (txtDislike == null) {
        break missingId;
      }

      id = R.id.txtDownload;
      TextView txtDownload = ViewBindings.findChildViewById(rootView, id);
      if (txtDownload == null) {
        break missingId;
      }

      id = R.id.txtLike;
      TextView txtLike = ViewBindings.findChildViewById(rootView, id);
      if (txtLike == null) {
        break missingId;
      }

      id = R.id.txtSize;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must itself be a FrameLayout for
      // this cast to pass.
      return new ItemOnlinebookBinding((FrameLayout) rootView, ivBookCover, txtBookName,
          txtCategoryName, txtDislike, txtDownload, txtLike, txtSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only the size text is absent the message is "Missing required view with
    // ID: com.melvetro.pdfReader:id/txtSize".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
