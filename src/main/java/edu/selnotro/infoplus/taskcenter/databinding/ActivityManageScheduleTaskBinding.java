/*
 * Binds the activity_manage_schedule_task layout, which has a ConstraintLayout root holding a
 * RecyclerView, an add TextView and an included toolbar. bind looks the three up in order. For the
 * toolbar, it passes the found view to LayoutToolbarBinding.bind, so the toolbar's children are
 * reached through a nested binding rather than direct fields. Any missing view ends in a
 * NullPointerException carrying its resource name.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityManageScheduleTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTask;

  /**
   * This field is a nested binding, not a view, so the toolbar's views are reached as its own
   * fields.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvAdd;

  private ActivityManageScheduleTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTask, @NonNull LayoutToolbarBinding toolbar, @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.rvTask = rvTask;
    this.toolbar = toolbar;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageScheduleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageScheduleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_manage_schedule_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageScheduleTaskBinding bind(@NonNull View rootView) {
    // Each ID is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rvTask;
      RecyclerView rvTask = rootView.findViewById(id);
      if (rvTask == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is typed as a plain View because only the nested binding works with the
      // toolbar's inner structure.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by LayoutToolbarBinding.bind passes straight up from here, which
      // aborts this bind as well.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // tv_add is checked after the toolbar, so a failure at the toolbar step is reported before a
      // missing tv_add.
      id = R.id.tv_add;
      TextView tvAdd = rootView.findViewById(id);
      if (tvAdd == null) {
        break missingId;
      }

      return new ActivityManageScheduleTaskBinding((ConstraintLayout) rootView, rvTask,
          binding_toolbar, tvAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
