/*
 * Gives typed access to the views of one workflow_history_item row, which has a ConstraintLayout
 * root. Each inflate overload inflates the layout and passes the root to bind. bind finds eight
 * child views by id, in order, and builds the binding only if all are present. If one is missing,
 * it throws at the first absent id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class WorkflowHistoryItemBinding implements ViewBinding {
  /**
   * Top view of the row and the value getRoot returns; bind casts the given view to
   * ConstraintLayout, so another root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  /**
   * Typed as plain View, so any view class under this id is accepted; bind does not cast it.
   */
  @NonNull
  public final View ivDashLineBottom;

  @NonNull
  public final View ivDashLineTop;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView textActionName;

  @NonNull
  public final TextView textTaskName;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textUser;

  /**
   * Reached only through bind after every lookup has succeeded, so every argument is non-null.
   */
  private WorkflowHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull View ivDashLineBottom, @NonNull View ivDashLineTop,
      @NonNull ImageView ivStatus, @NonNull TextView textActionName, @NonNull TextView textTaskName,
      @NonNull TextView textTime, @NonNull TextView textUser) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivDashLineBottom = ivDashLineBottom;
    this.ivDashLineTop = ivDashLineTop;
    this.ivStatus = ivStatus;
    this.textActionName = textActionName;
    this.textTaskName = textTaskName;
    this.textTime = textTime;
    this.textUser = textUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkflowHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the row root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkflowHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row root that bind expects. The parent,
    // if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.workflow_history_item, parent, false);
    // parent must be non-null when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkflowHistoryItemBinding bind(@NonNull View rootView) {
    // Last id attempted; after a break it names the view that was not found.
    int id;
    // Breaking out of this block skips the return. Only the first missing id, in the order below,
    // reaches the error message.
    missingId: {
      id = R.id.guideline;
      // findViewById also checks the root itself. A matching view that is not a Guideline fails
      // here with ClassCastException.
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_dash_line_bottom;
      View ivDashLineBottom = rootView.findViewById(id);
      if (ivDashLineBottom == null) {
        break missingId;
      }

      id = R.id.iv_dash_line_top;
      View ivDashLineTop = rootView.findViewById(id);
      if (ivDashLineTop == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = (ImageView) rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.text_actionName;
      TextView textActionName = (TextView) rootView.findViewById(id);
      if (textActionName == null) {
        break missingId;
      }

      id = R.id.text_taskName;
      TextView textTaskName = (TextView) rootView.findViewById(id);
      if (textTaskName == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = (TextView) rootView.findViewById(id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_user;
      TextView textUser = (TextView) rootView.findViewById(id);
      if (textUser == null) {
        break missingId;
      }

      return new WorkflowHistoryItemBinding((ConstraintLayout) rootView, guideline,
          ivDashLineBottom, ivDashLineTop, ivStatus, textActionName, textTaskName, textTime,
          textUser);
    }
    // Turns the id into a name like "edu.selnotro.infoplus.taskcenter:id/text_time" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding escapes; a missing view always ends in this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
