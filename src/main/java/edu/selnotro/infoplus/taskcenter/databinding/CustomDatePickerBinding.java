/*
 * Binds the custom_date_picker layout, whose three NumberPicker children, myDateScroller,
 * npDatetimeHour and npDatetimeMinute, sit under a LinearLayout root. inflate builds the tree and
 * hands its root to bind, which resolves the pickers in that order and throws a
 * NullPointerException naming the first missing id. A returned binding therefore always holds all
 * three pickers.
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

public final class CustomDatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker myDateScroller;

  @NonNull
  public final NumberPicker npDatetimeHour;

  @NonNull
  public final NumberPicker npDatetimeMinute;

  private CustomDatePickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker myDateScroller, @NonNull NumberPicker npDatetimeHour,
      @NonNull NumberPicker npDatetimeMinute) {
    this.rootView = rootView;
    this.myDateScroller = myDateScroller;
    this.npDatetimeHour = npDatetimeHour;
    this.npDatetimeMinute = npDatetimeMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToParent false inside inflate makes it return the picker root itself; the
    // parent, if given, only shapes layout params, and attaching below needs it to be non-null.
    View root = inflater.inflate(R.layout.custom_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDatePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup; for example, if only np_datetime_minute is absent, the
    // first two lookups succeed and the message names that id.
    missingId: {
      id = R.id.my_date_scroller;
      // Each of the three views must be the project's NumberPicker type, or the assignment throws
      // ClassCastException.
      NumberPicker myDateScroller = rootView.findViewById(id);
      if (myDateScroller == null) {
        break missingId;
      }

      id = R.id.np_datetime_hour;
      NumberPicker npDatetimeHour = rootView.findViewById(id);
      if (npDatetimeHour == null) {
        break missingId;
      }

      id = R.id.np_datetime_minute;
      NumberPicker npDatetimeMinute = rootView.findViewById(id);
      if (npDatetimeMinute == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new CustomDatePickerBinding((LinearLayout) rootView, myDateScroller, npDatetimeHour,
          npDatetimeMinute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
