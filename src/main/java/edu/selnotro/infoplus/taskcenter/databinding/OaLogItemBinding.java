/*
 * Provides typed access to the oa_log_item layout: a LinearLayout root with three plain Views and
 * three TextViews. inflate builds the tree from the resource and hands it to bind, which looks up
 * six ids in order and throws at the first one missing, naming it. Otherwise the private
 * constructor stores all the references once.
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

public final class OaLogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View, so any view type under line_bottom is accepted; the same holds for lineTop
   * and viewDot.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView txtActionTime;

  @NonNull
  public final TextView txtActionUser;

  @NonNull
  public final TextView txtTaskName;

  @NonNull
  public final View viewDot;

  private OaLogItemBinding(@NonNull LinearLayout rootView, @NonNull View lineBottom,
      @NonNull View lineTop, @NonNull TextView txtActionTime, @NonNull TextView txtActionUser,
      @NonNull TextView txtTaskName, @NonNull View viewDot) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.txtActionTime = txtActionTime;
    this.txtActionUser = txtActionUser;
    this.txtTaskName = txtTaskName;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OaLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OaLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the LinearLayout root is returned instead of parent, while parent still
    // supplies the LayoutParams; the view is added below only if requested, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.oa_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OaLogItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the message thrown after the block names whichever id was
    // being searched when the break happened.
    int id;
    missingId: {
      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(R.id.line_bottom);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = rootView.findViewById(R.id.line_top);
      if (lineTop == null) {
        break missingId;
      }

      // If both lines are found but txtActionTime is not, the exception names txtActionTime and
      // the remaining three views are never searched.
      id = R.id.txtActionTime;
      TextView txtActionTime = rootView.findViewById(R.id.txtActionTime);
      if (txtActionTime == null) {
        break missingId;
      }

      id = R.id.txtActionUser;
      TextView txtActionUser = rootView.findViewById(R.id.txtActionUser);
      if (txtActionUser == null) {
        break missingId;
      }

      id = R.id.txtTaskName;
      TextView txtTaskName = rootView.findViewById(R.id.txtTaskName);
      if (txtTaskName == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = rootView.findViewById(R.id.view_dot);
      if (viewDot == null) {
        break missingId;
      }

      return new OaLogItemBinding((LinearLayout) rootView, lineBottom, lineTop, txtActionTime,
          txtActionUser, txtTaskName, viewDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
