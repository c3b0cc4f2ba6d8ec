/*
 * Holds typed references to the views of the imate_text_button layout: a RelativeLayout root with
 * an image, a title text and a second text named innerBadger. The inflate methods create the tree
 * and hand it to bind, which looks up the three children in a fixed order and throws an exception
 * naming the first id not found. Every field is set once in the constructor and never reassigned.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ImateTextButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView innerBadger;

  @NonNull
  public final ImageView innerImage;

  @NonNull
  public final TextView innerTitle;

  private ImateTextButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView innerBadger, @NonNull ImageView innerImage,
      @NonNull TextView innerTitle) {
    this.rootView = rootView;
    this.innerBadger = innerBadger;
    this.innerImage = innerImage;
    this.innerTitle = innerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root keeps no container-derived layout params until the caller
   * adds it.
   */
  @NonNull
  public static ImateTextButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImateTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the inflated root, which bind needs; any attaching
    // happens next.
    View root = inflater.inflate(R.layout.imate_text_button, parent, false);
    // parent must not be null when attaching, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view of the wrong class under one of these ids throws ClassCastException from the assignment
   * rather than the missing-view error.
   */
  @NonNull
  public static ImateTextButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.innerBadger;
      TextView innerBadger = rootView.findViewById(id);
      if (innerBadger == null) {
        break missingId;
      }

      id = R.id.innerImage;
      ImageView innerImage = rootView.findViewById(id);
      if (innerImage == null) {
        break missingId;
      }

      id = R.id.innerTitle;
      TextView innerTitle = rootView.findViewById(id);
      if (innerTitle == null) {
        break missingId;
      }

      // All three children were found; the root cast throws ClassCastException if rootView is not
      // a RelativeLayout.
      return new ImateTextButtonBinding((RelativeLayout) rootView, innerBadger, innerImage,
          innerTitle);
    }
    // Turns the numeric id of the failing lookup into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
