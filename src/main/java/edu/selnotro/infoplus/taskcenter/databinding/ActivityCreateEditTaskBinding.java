/*
 * Holds the views of the activity_create_edit_task layout: an EditText, a ConstraintLayout
 * clRemind, two ImageViews, a TextView, a Button, a plain View and an included toolbar. Instances
 * come from inflate, which inflates the layout and optionally attaches it before calling bind, or
 * from bind on an existing root. bind checks eight IDs in a fixed order and wraps the toolbar in a
 * nested LayoutToolbarBinding. It throws a NullPointerException naming the first ID it cannot
 * find.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityCreateEditTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  /**
   * clRemind is a ConstraintLayout found by ID below the root. Like every other child, it must
   * exist or bind fails.
   */
  @NonNull
  public final ConstraintLayout clRemind;

  @NonNull
  public final EditText etAdd;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView ivTaskAlarm;

  /**
   * Holds the nested binding built from the included view, not the view itself, so the toolbar's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvAlarmTime;

  /**
   * Typed only as View, so bind accepts any widget class under this ID.
   */
  @NonNull
  public final View view;

  private ActivityCreateEditTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull ConstraintLayout clRemind, @NonNull EditText etAdd,
      @NonNull ImageView ivGo, @NonNull ImageView ivTaskAlarm,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView tvAlarmTime, @NonNull View view) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clRemind = clRemind;
    this.etAdd = etAdd;
    this.ivGo = ivGo;
    this.ivTaskAlarm = ivTaskAlarm;
    this.toolbar = toolbar;
    this.tvAlarmTime = tvAlarmTime;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateEditTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateEditTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params at inflation. Adding to it happens below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_edit_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateEditTaskBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.clRemind;
      ConstraintLayout clRemind = rootView.findViewById(id);
      if (clRemind == null) {
        break missingId;
      }

      id = R.id.et_add;
      EditText etAdd = rootView.findViewById(id);
      if (etAdd == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView ivGo = rootView.findViewById(id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.ivTaskAlarm;
      ImageView ivTaskAlarm = rootView.findViewById(id);
      if (ivTaskAlarm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the toolbar view is found, before tvAlarmTime and view are
      // checked.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tvAlarmTime;
      TextView tvAlarmTime = rootView.findViewById(id);
      if (tvAlarmTime == null) {
        break missingId;
      }

      // view is the last lookup, so it is reported as missing only if all seven earlier IDs
      // resolved.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Every local here is non-null, because a failed lookup breaks out before this point.
      return new ActivityCreateEditTaskBinding((ConstraintLayout) rootView, btnConfirm, clRemind,
          etAdd, ivGo, ivTaskAlarm, binding_toolbar, tvAlarmTime, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
