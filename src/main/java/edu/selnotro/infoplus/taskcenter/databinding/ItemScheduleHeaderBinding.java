/*
 * Binds the schedule header item layout: a ConstraintLayout root with a switch image and three
 * text views. Inflation comes first, then bind looks up the ids under the root. An instance exists
 * only when all four children were found.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemScheduleHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every child field is public and final, so callers may change what the views show but cannot
   * change which view a field refers to.
   */
  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvTermWeek;

  @NonNull
  public final TextView tvToday;

  private ItemScheduleHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSwitch, @NonNull TextView tvMark, @NonNull TextView tvTermWeek,
      @NonNull TextView tvToday) {
    this.rootView = rootView;
    this.ivSwitch = ivSwitch;
    this.tvMark = tvMark;
    this.tvTermWeek = tvTermWeek;
    this.tvToday = tvToday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false and a non-null parent, the view gets layout params from that
    // parent but stays detached.
    View root = inflater.inflate(R.layout.item_schedule_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing iv_switch ends the search at once, so the other three ids are not looked up and
    // the message names iv_switch.
    missingId: {
      id = R.id.iv_switch;
      ImageView ivSwitch = rootView.findViewById(id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      TextView tvMark = rootView.findViewById(id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_term_week;
      TextView tvTermWeek = rootView.findViewById(id);
      if (tvTermWeek == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = rootView.findViewById(id);
      if (tvToday == null) {
        break missingId;
      }

      return new ItemScheduleHeaderBinding((ConstraintLayout) rootView, ivSwitch, tvMark,
          tvTermWeek, tvToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
