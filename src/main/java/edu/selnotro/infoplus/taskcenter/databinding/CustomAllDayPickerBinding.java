/*
 * Binds the custom_all_day_picker layout, giving direct access to its two NumberPicker children,
 * npDayAllDay and npMonthAllDay, under a LinearLayout root. inflate builds the tree and bind
 * resolves both pickers, throwing a NullPointerException that names whichever id is found missing
 * first.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.date_time_picker.number_picker.NumberPicker;

public final class CustomAllDayPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker npDayAllDay;

  @NonNull
  public final NumberPicker npMonthAllDay;

  private CustomAllDayPickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker npDayAllDay, @NonNull NumberPicker npMonthAllDay) {
    this.rootView = rootView;
    this.npDayAllDay = npDayAllDay;
    this.npMonthAllDay = npMonthAllDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAllDayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAllDayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so bind receives it directly; attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_all_day_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAllDayPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The day picker is checked before the month picker, so if both are missing the message names
    // np_day_all_day.
    missingId: {
      id = R.id.np_day_all_day;
      // The view must be the project's NumberPicker, not another widget type, or the assignment
      // throws ClassCastException.
      NumberPicker npDayAllDay = rootView.findViewById(id);
      if (npDayAllDay == null) {
        break missingId;
      }

      id = R.id.np_month_all_day;
      NumberPicker npMonthAllDay = rootView.findViewById(id);
      if (npMonthAllDay == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new CustomAllDayPickerBinding((LinearLayout) rootView, npDayAllDay, npMonthAllDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
