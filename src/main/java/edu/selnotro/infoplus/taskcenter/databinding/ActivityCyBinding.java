/*
 * Collects the views of the activity_cy layout under a ConstraintLayout root: two LinearLayouts, a
 * RecyclerView and a Material TabLayout. Callers get an instance through inflate or bind. bind
 * resolves the four IDs in order and throws a NullPointerException naming the first missing one,
 * so a successful return always has every field set.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityCyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final RecyclerView rvCy;

  @NonNull
  public final LinearLayout searchLlid;

  /**
   * TabLayout from the Material library. The layout must declare this class or a subclass at
   * tab_layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TabLayout tabLayout;

  private ActivityCyBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llToolbar,
      @NonNull RecyclerView rvCy, @NonNull LinearLayout searchLlid,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.llToolbar = llToolbar;
    this.rvCy = rvCy;
    this.searchLlid = searchLlid;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attach set to false gives the root layout params suited to
    // parent, while attachment stays under this method's control.
    View root = inflater.inflate(R.layout.activity_cy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ll_toolbar;
      LinearLayout llToolbar = rootView.findViewById(id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.rv_cy;
      RecyclerView rvCy = rootView.findViewById(id);
      if (rvCy == null) {
        break missingId;
      }

      id = R.id.search_llid;
      LinearLayout searchLlid = rootView.findViewById(id);
      if (searchLlid == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityCyBinding((ConstraintLayout) rootView, llToolbar, rvCy, searchLlid,
          tabLayout);
    }
    // id still holds the last assigned constant, which is the one that failed. For example, a
    // missing search_llid gives a message ending in id/search_llid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
