/*
 * Binds the calendar list item layout. After inflation, bind looks up the mark image and three
 * text views under the root and stores them, with the root, in a new holder. Callers either use
 * one of the two inflate methods or pass an existing root view straight to bind.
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

public final class ItemPopCalendarListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCalendarMark;

  @NonNull
  public final TextView tvCalendarIcon;

  @NonNull
  public final TextView tvCalendarName;

  @NonNull
  public final TextView tvRole;

  private ItemPopCalendarListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCalendarMark, @NonNull TextView tvCalendarIcon,
      @NonNull TextView tvCalendarName, @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.ivCalendarMark = ivCalendarMark;
    this.tvCalendarIcon = tvCalendarIcon;
    this.tvCalendarName = tvCalendarName;
    this.tvRole = tvRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching. The returned root belongs to no
   * hierarchy until the caller adds it.
   */
  @NonNull
  public static ItemPopCalendarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopCalendarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pop_calendar_list, parent, false);
    // The view is added here, after an unattached inflate, so the returned value stays the item
    // root. A null parent with attachToParent true fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopCalendarListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById searches the root and all of its descendants, so a view nested at any depth is
    // found. The first id that yields null ends the block with that id still stored.
    missingId: {
      id = R.id.iv_calendar_mark;
      ImageView ivCalendarMark = rootView.findViewById(id);
      if (ivCalendarMark == null) {
        break missingId;
      }

      id = R.id.tv_calendar_icon;
      TextView tvCalendarIcon = rootView.findViewById(id);
      if (tvCalendarIcon == null) {
        break missingId;
      }

      id = R.id.tv_calendar_name;
      TextView tvCalendarName = rootView.findViewById(id);
      if (tvCalendarName == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = rootView.findViewById(id);
      if (tvRole == null) {
        break missingId;
      }

      return new ItemPopCalendarListBinding((ConstraintLayout) rootView, ivCalendarMark,
          tvCalendarIcon, tvCalendarName, tvRole);
    }
    // The message names the resource entry of the first missing view, for instance tv_role when
    // the other three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
