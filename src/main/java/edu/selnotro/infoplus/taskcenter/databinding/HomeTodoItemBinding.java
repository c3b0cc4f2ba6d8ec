/*
 * Holds typed references to the views of the home_todo_item layout: a ConstraintLayout root, an
 * icon, three texts for title, entry id and assign time, and a bar view. bind resolves five
 * children by id and takes the root itself as the linear field, so linear and getRoot return the
 * same object. A missing child stops bind with an exception naming that id, so a returned binding
 * has every field filled.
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
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class HomeTodoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGo;

  /**
   * Refers to the same object as rootView; it is set by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout linear;

  @NonNull
  public final TextView tvAssignTime;

  @NonNull
  public final TextView tvEntryId;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBar;

  private HomeTodoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGo,
      @NonNull ConstraintLayout linear, @NonNull TextView tvAssignTime,
      @NonNull TextView tvEntryId, @NonNull TextView tvTitle, @NonNull View viewBar) {
    this.rootView = rootView;
    this.ivGo = ivGo;
    this.linear = linear;
    this.tvAssignTime = tvAssignTime;
    this.tvEntryId = tvEntryId;
    this.tvTitle = tvTitle;
    this.viewBar = viewBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached with no parent-derived layout params.
   */
  @NonNull
  public static HomeTodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent, so bind receives the item root.
    View root = inflater.inflate(R.layout.home_todo_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTodoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_go;
      ImageView ivGo = rootView.findViewById(id);
      if (ivGo == null) {
        break missingId;
      }

      // No lookup is done for linear, so id is not updated here; a later failure still reports the
      // id of the lookup that actually failed, such as tv_assignTime.
      ConstraintLayout linear = (ConstraintLayout) rootView;

      id = R.id.tv_assignTime;
      TextView tvAssignTime = rootView.findViewById(id);
      if (tvAssignTime == null) {
        break missingId;
      }

      id = R.id.tv_entryId;
      TextView tvEntryId = rootView.findViewById(id);
      if (tvEntryId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bar;
      View viewBar = rootView.findViewById(id);
      if (viewBar == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as linear; the first cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new HomeTodoItemBinding((ConstraintLayout) rootView, ivGo, linear, tvAssignTime,
          tvEntryId, tvTitle, viewBar);
    }
    // id names the first of the five lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
