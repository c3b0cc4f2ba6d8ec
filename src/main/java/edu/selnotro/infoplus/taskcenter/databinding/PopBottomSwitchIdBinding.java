/*
 * Gives typed access to the pop_bottom_switch_id layout: a LinearLayout root holding a
 * RecyclerView and a cancel TextView. inflate builds the tree and bind finds both children by ID,
 * throwing a NullPointerException that names the first one missing.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class PopBottomSwitchIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvIds;

  @NonNull
  public final TextView tvCancel;

  private PopBottomSwitchIdBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvIds,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.rvIds = rvIds;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBottomSwitchIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBottomSwitchIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent while the root
    // itself is returned to bind.
    View root = inflater.inflate(R.layout.pop_bottom_switch_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBottomSwitchIdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_ids;
      RecyclerView rvIds = rootView.findViewById(id);
      if (rvIds == null) {
        break missingId;
      }

      // tv_cancel is the same ID constant other bindings in this package use; each bind only
      // searches its own rootView, so the lookups don't collide.
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Only reached when both lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new PopBottomSwitchIdBinding((LinearLayout) rootView, rvIds, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
