/*
 * Wraps the item_onlinebook_item layout, whose LinearLayout root holds five TextViews:
 * txtBookName, txtDislike, txtDownload, txtDownload1 and txtLike. Instances come from inflate,
 * which creates the tree and hands it to bind, or from bind on an existing tree. bind checks the
 * five ids in order and throws on the first one missing, so each public field is non-null.
 */
package com.melvetro.pdfReader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;

public final class ItemOnlinebookItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtBookName;

  @NonNull
  public final TextView txtDislike;

  @NonNull
  public final TextView txtDownload;

  @NonNull
  public final TextView txtDownload1;

  @NonNull
  public final TextView txtLike;

  private ItemOnlinebookItemBinding(@NonNull LinearLayout rootView, @NonNull TextView txtBookName,
      @NonNull TextView txtDislike, @NonNull TextView txtDownload, @NonNull TextView txtDownload1,
      @NonNull TextView txtLike) {
    this.rootView = rootView;
    this.txtBookName = txtBookName;
    this.txtDislike = txtDislike;
    this.txtDownload = txtDownload;
    this.txtDownload1 = txtDownload1;
    this.txtLike = txtLike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlinebookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlinebookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; the add happens afterwards, so bind sees the
    // same tree whether the view is attached or not.
    View root = inflater.inflate(R.layout.item_onlinebook_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlinebookItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtBookName;
      TextView txtBookName = ViewBindings.findChildViewById(rootView, id);
      if (txtBookName == null) {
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

      // txtDownload1 is a separate id from txtDownload; the layout must define both, or binding
      // throws even when the other one is present.
      id = R.id.txtDownload1;
      TextView txtDownload1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDownload1 == null) {
        break missingId;
      }

      id = R.id.txtLike;
      TextView txtLike = ViewBindings.findChildViewById(rootView, id);
      if (txtLike == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type in the layout makes this cast throw
      // ClassCastException.
      return new ItemOnlinebookItemBinding((LinearLayout) rootView, txtBookName, txtDislike,
          txtDownload, txtDownload1, txtLike);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported: if both txtDislike and txtLike are
    // absent, the message names txtDislike.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
