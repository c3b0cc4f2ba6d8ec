/*
 * Binds the four child views of the activity_service_hall layout, whose root is a LinearLayout: a
 * RecyclerView, an androidx Toolbar and two TextViews. inflate builds the layout and passes its
 * root to bind, or bind is called on an existing tree. bind looks up each child by id and
 * constructs the object only when all four are found; otherwise it throws with the name of the
 * first missing id.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityServiceHallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHall;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarSort;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Private, so instances come only from bind, after all four lookups have succeeded.
   */
  private ActivityServiceHallBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvHall,
      @NonNull Toolbar toolbar, @NonNull TextView tvToolbarSort, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.rvHall = rvHall;
    this.toolbar = toolbar;
    this.tvToolbarSort = tvToolbarSort;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceHallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceHallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root; parent, if given, only
    // supplies its LayoutParams.
    View root = inflater.inflate(R.layout.activity_service_hall, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceHallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_hall;
      // The assignment casts the result, so a view with this id that is not a RecyclerView throws
      // ClassCastException.
      RecyclerView rvHall = rootView.findViewById(id);
      if (rvHall == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The field type is androidx.appcompat.widget.Toolbar; a platform android.widget.Toolbar
      // carrying this id would fail the assignment cast.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_sort;
      TextView tvToolbarSort = rootView.findViewById(id);
      if (tvToolbarSort == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups, so a root of another type throws
      // ClassCastException here.
      return new ActivityServiceHallBinding((LinearLayout) rootView, rvHall, toolbar, tvToolbarSort,
          tvToolbarTitle);
    }
    // Example: if rv_hall is found but toolbar is absent, id stays at R.id.toolbar, and the
    // message ends with a name of the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
