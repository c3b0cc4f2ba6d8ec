/*
 * Binds the schedule item layout, whose root is a CardView containing a guideline and five text
 * views. Instances come through bind, which the inflate methods call or which can be called
 * directly on an existing root. bind checks six ids in a fixed order. It either returns a holder
 * with every reference set or throws a NullPointerException naming the first id it could not find.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemScheduleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvConflict;

  @NonNull
  public final TextView tvSchedule;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  /**
   * Private, so every instance carries views that bind has already checked for null.
   */
  private ItemScheduleBinding(@NonNull CardView rootView, @NonNull Guideline guideline,
      @NonNull TextView tvAddress, @NonNull TextView tvConflict, @NonNull TextView tvSchedule,
      @NonNull TextView tvTime, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvAddress = tvAddress;
    this.tvConflict = tvConflict;
    this.tvSchedule = tvSchedule;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view without parent-derived layout params. A caller holding the target
    // container can use the three-argument form instead, so the root gets layout params from that
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_schedule, parent, false);
    // Attaching by hand, rather than through the inflater, keeps the method's return value the
    // card root. The parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so its value on leaving the block identifies the failed
    // view. For example, a missing tv_time leaves id equal to R.id.tv_time after the first four
    // were found.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_conflict;
      TextView tvConflict = rootView.findViewById(id);
      if (tvConflict == null) {
        break missingId;
      }

      id = R.id.tv_schedule;
      TextView tvSchedule = rootView.findViewById(id);
      if (tvSchedule == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      // The CardView cast holds only if the layout root is a CardView or a subclass of it.
      return new ItemScheduleBinding((CardView) rootView, guideline, tvAddress, tvConflict,
          tvSchedule, tvTime, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
