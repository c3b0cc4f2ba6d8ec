/*
 * Binds a layout whose root is a LinearLayout and which holds one required TextView; inflate
 * builds the tree detached, adds it to a parent when asked, and hands the root to bind, which
 * finds the text view by id or throws naming the id.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * The item of the filter.
 */
public final class HomePopFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The text view of the item.
   */
  @NonNull
  public final TextView textView;

  /**
   * Only bind calls this, once the text view lookup returned non-null.
   */
  private HomePopFilterItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePopFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePopFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's root for bind; a given parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.home_pop_filter_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or NullPointerException is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePopFilterItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The only break below means the text_view id was missing, and control falls to the throw.
    missingId: {
      id = R.id.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new HomePopFilterItemBinding((LinearLayout) rootView, textView);
    }
    // The message always names the text_view id, the sole lookup here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
