/*
 * Binds a layout whose root is a LinearLayout and which holds one required GridView; inflate
 * builds the tree detached, adds it to a parent when asked, and passes the root to bind, which
 * finds the grid by id or throws with that id's name.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * A view containing a grid view of filter items.
 */
public final class HomePopFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The grid of filter items.
   */
  @NonNull
  public final GridView gridView;

  /**
   * Only bind calls this, once the grid lookup has returned non-null.
   */
  private HomePopFilterBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView) {
    this.rootView = rootView;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePopFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePopFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.home_pop_filter, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePopFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With one lookup, a break can only mean the grid_view id was not found under the root.
    missingId: {
      id = R.id.grid_view;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new HomePopFilterBinding((LinearLayout) rootView, gridView);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
