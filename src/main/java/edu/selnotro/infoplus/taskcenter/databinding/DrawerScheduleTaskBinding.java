/*
 * Binds the drawer_schedule_task layout, a LinearLayout root with a cancel hint text and a delete
 * text, to typed fields. Inflation through either inflate overload, or a call to bind with an
 * existing root, resolves both children by id. A missing child fails with a NullPointerException
 * naming it.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class DrawerScheduleTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancelHint;

  @NonNull
  public final TextView tvDelete;

  private DrawerScheduleTaskBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancelHint, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.tvCancelHint = tvCancelHint;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerScheduleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerScheduleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and added afterwards only when attachToParent is true,
    // so a null parent requires passing false.
    View root = inflater.inflate(R.layout.drawer_schedule_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerScheduleTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // tvCancelHint is checked before tvDelete, so with both missing the error names tvCancelHint.
    missingId: {
      id = R.id.tvCancelHint;
      TextView tvCancelHint = rootView.findViewById(id);
      if (tvCancelHint == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails here with
      // ClassCastException.
      return new DrawerScheduleTaskBinding((LinearLayout) rootView, tvCancelHint, tvDelete);
    }
    // The id kept from the failed step becomes a resource name for the message, for example ending
    // in id/tvDelete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
