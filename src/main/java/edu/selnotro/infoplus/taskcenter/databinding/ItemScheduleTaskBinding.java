/*
 * Holds typed references to the views of the item_schedule_task layout, whose root is a CardView.
 * Callers either inflate the layout through one of the two inflate overloads, both of which end in
 * bind, or pass an already inflated root straight to bind. bind looks up six child views by id in
 * a fixed order and builds the holder only when every one is found; otherwise it throws. The
 * fields are final, so the holder can be kept for as long as the inflated view lives.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemScheduleTaskBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox cbTask;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final EditText etTask;

  @NonNull
  public final ImageView ivTaskAlarm;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final View view;

  private ItemScheduleTaskBinding(@NonNull CardView rootView, @NonNull CheckBox cbTask,
      @NonNull ConstraintLayout cl, @NonNull EditText etTask, @NonNull ImageView ivTaskAlarm,
      @NonNull TextView tvEndTime, @NonNull View view) {
    this.rootView = rootView;
    this.cbTask = cbTask;
    this.cl = cl;
    this.etTask = etTask;
    this.ivTaskAlarm = ivTaskAlarm;
    this.tvEndTime = tvEndTime;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from the parent while
    // still returning the inflated root itself; with attach true LayoutInflater would return the
    // parent instead, which bind could not cast to CardView.
    View root = inflater.inflate(R.layout.item_schedule_task, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleTaskBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup tried, so after a break it names exactly the view
    // that was missing. For example, if cbTask is found but cl is not, the message names R.id.cl.
    int id;
    missingId: {
      id = R.id.cbTask;
      CheckBox cbTask = rootView.findViewById(id);
      if (cbTask == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.etTask;
      EditText etTask = rootView.findViewById(id);
      if (etTask == null) {
        break missingId;
      }

      id = R.id.ivTaskAlarm;
      ImageView ivTaskAlarm = rootView.findViewById(id);
      if (ivTaskAlarm == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // If the root is not a CardView, the cast throws ClassCastException instead of the
      // missing-view error.
      return new ItemScheduleTaskBinding((CardView) rootView, cbTask, cl, etTask, ivTaskAlarm,
          tvEndTime, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
