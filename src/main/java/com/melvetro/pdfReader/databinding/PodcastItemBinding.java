/*
 * Provides typed access to the podcast_item layout: a ConstraintLayout root holding a plain View
 * divider, a duration TextView, favorite and report Buttons, a LinearLayout, a cover ImageView and
 * a title TextView. inflate builds the tree from the layout resource and passes it to bind, which
 * finds each of the seven children by id and builds the binding only when all of them are present.
 * The lookups follow field declaration order, and the first id that is not found is named in the
 * thrown exception.
 */
package com.melvetro.pdfReader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;

public final class PodcastItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers need a cast before using any widget-specific methods on it.
   */
  @NonNull
  public final View divider3;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final Button favoriteButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView podcastCover;

  @NonNull
  public final Button reportButton;

  @NonNull
  public final TextView titleTextView;

  private PodcastItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider3,
      @NonNull TextView durationTextView, @NonNull Button favoriteButton,
      @NonNull LinearLayout linearLayout, @NonNull ImageView podcastCover,
      @NonNull Button reportButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.divider3 = divider3;
    this.durationTextView = durationTextView;
    this.favoriteButton = favoriteButton;
    this.linearLayout = linearLayout;
    this.podcastCover = podcastCover;
    this.reportButton = reportButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree, and the root's XML layout parameters are dropped because no parent
    // is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so inflate returns the item's own
    // root rather than the parent, and the add is done explicitly next.
    View root = inflater.inflate(R.layout.podcast_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider3;
      // The lookup result takes the type of the local variable, so a view with this id but an
      // incompatible class makes the assignment throw ClassCastException.
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      Button favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.podcastCover;
      ImageView podcastCover = ViewBindings.findChildViewById(rootView, id);
      if (podcastCover == null) {
        break missingId;
      }

      id = R.id.reportButton;
      Button reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root.
      return new PodcastItemBinding((ConstraintLayout) rootView, divider3, durationTextView,
          favoriteButton, linearLayout, podcastCover, reportButton, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing favoriteButton gives a message ending in "id/favoriteButton".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
