/*
 * Binds the layout_frontpage_message layout to a holder of an icon, a ViewFlipper and a divider
 * view under a ConstraintLayout root that also serves as clMessage. inflate creates the tree and
 * hands its root to bind. bind takes the root as clMessage, then looks up the other three by id in
 * order. It returns the holder or throws with the name of the first view that is absent.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class LayoutFrontpageMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, not to a child found by id.
   */
  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final ImageView ivMessageIcon;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Bound as a plain View, so any widget with this id passes the lookup.
   */
  @NonNull
  public final View viewMsgDivide;

  private LayoutFrontpageMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMessage, @NonNull ImageView ivMessageIcon,
      @NonNull ViewFlipper viewFlipper, @NonNull View viewMsgDivide) {
    this.rootView = rootView;
    this.clMessage = clMessage;
    this.ivMessageIcon = ivMessageIcon;
    this.viewFlipper = viewFlipper;
    this.viewMsgDivide = viewMsgDivide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFrontpageMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFrontpageMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; addView does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_frontpage_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFrontpageMessageBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    missingId: {
      // Cast before id is ever set, so a wrong root type fails with ClassCastException rather than
      // with the missing-view message.
      ConstraintLayout clMessage = (ConstraintLayout) rootView;

      id = R.id.ivMessageIcon;
      ImageView ivMessageIcon = rootView.findViewById(id);
      if (ivMessageIcon == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = rootView.findViewById(id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.viewMsgDivide;
      View viewMsgDivide = rootView.findViewById(id);
      if (viewMsgDivide == null) {
        break missingId;
      }

      return new LayoutFrontpageMessageBinding((ConstraintLayout) rootView, clMessage,
          ivMessageIcon, viewFlipper, viewMsgDivide);
    }
    // If viewFlipper alone is missing, id is R.id.viewFlipper here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
