/*
 * Binds the search_list_items layout, a LinearLayout root with a single full_name TextView, either
 * through inflate or through bind on an existing tree.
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

public final class SearchListItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name fullName maps to the layout id full_name, and bind looks up the underscore
   * form.
   */
  @NonNull
  public final TextView fullName;

  private SearchListItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView fullName) {
    this.rootView = rootView;
    this.fullName = fullName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding keeps the return value as the item root; bind then
    // requires the full_name child to be present.
    View root = inflater.inflate(R.layout.search_list_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.full_name;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new SearchListItemsBinding((LinearLayout) rootView, fullName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With full_name absent, the message ends in "com.melvetro.pdfReader:id/full_name".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
