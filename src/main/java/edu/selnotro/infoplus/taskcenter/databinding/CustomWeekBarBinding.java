/*
 * Binds the custom_week_bar layout, whose single exposed view llWeek is the root LinearLayout
 * itself, so bind performs no child lookups and fails only on a null root or one of another type.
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

public final class CustomWeekBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llWeek;

  private CustomWeekBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llWeek) {
    this.rootView = rootView;
    this.llWeek = llWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the root unattached so bind can take it directly; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_week_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWeekBarBinding bind(@NonNull View rootView) {
    // Explicit check gives a NullPointerException labelled rootView; with no child lookups there
    // is no missing-id message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // llWeek and rootView end up as the same object, and a non-LinearLayout root throws
    // ClassCastException here.
    LinearLayout llWeek = (LinearLayout) rootView;

    return new CustomWeekBarBinding((LinearLayout) rootView, llWeek);
  }
}
