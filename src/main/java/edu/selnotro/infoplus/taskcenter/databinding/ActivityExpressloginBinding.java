/*
 * Binds the activity_expresslogin layout: cancel and confirm buttons, a hint TextView, an inner
 * ConstraintLayout and a view with ID guide. Each instance comes from bind, called directly or
 * through inflate. An instance exists only when all five IDs resolve under the ConstraintLayout
 * root; otherwise bind throws a NullPointerException naming the first absent ID.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityExpressloginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * Looked up by ID, whereas rootView is whatever view bind was given, so the two are separate
   * references.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Typed as plain View, so the guide element may be any view class without breaking the
   * assignment in bind.
   */
  @NonNull
  public final View guide;

  @NonNull
  public final TextView tvHint;

  private ActivityExpressloginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm,
      @NonNull ConstraintLayout constraintLayout, @NonNull View guide, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.constraintLayout = constraintLayout;
    this.guide = guide;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpressloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpressloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. The view is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_expresslogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressloginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // This layout uses the resource IDs btn_cancel and btn_confirm, which differ from the
      // btnConfirm ID used by other layouts in this package.
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.guide;
      View guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      return new ActivityExpressloginBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          constraintLayout, guide, tvHint);
    }
    // Control reaches here only through a break, with id set to the missing view's constant. For
    // example, a missing tv_hint gives a message ending in id/tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
