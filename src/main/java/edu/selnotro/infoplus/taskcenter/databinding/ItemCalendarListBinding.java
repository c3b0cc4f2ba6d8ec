/*
 * Binds the item_calendar_list layout: a RelativeLayout root, also exposed as rlCalendarItem,
 * holding a mark image, a SwitchButton and two text views. Either inflate overload inflates the
 * layout and delegates to bind. bind resolves each child by id in field order. The first lookup
 * that returns null stops the sequence, and its id goes into the NullPointerException message.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

public final class ItemCalendarListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCalendarMark;

  @NonNull
  public final RelativeLayout rlCalendarItem;

  @NonNull
  public final SwitchButton sbShow;

  @NonNull
  public final TextView tvCalendarIcon;

  @NonNull
  public final TextView tvCalendarName;

  private ItemCalendarListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCalendarMark, @NonNull RelativeLayout rlCalendarItem,
      @NonNull SwitchButton sbShow, @NonNull TextView tvCalendarIcon,
      @NonNull TextView tvCalendarName) {
    this.rootView = rootView;
    this.ivCalendarMark = ivCalendarMark;
    this.rlCalendarItem = rlCalendarItem;
    this.sbShow = sbShow;
    this.tvCalendarIcon = tvCalendarIcon;
    this.tvCalendarName = tvCalendarName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives correct layout params and returns the
    // item root itself. Attaching is done separately below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_calendar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_calendar_mark;
      ImageView ivCalendarMark = rootView.findViewById(id);
      if (ivCalendarMark == null) {
        break missingId;
      }

      // The root itself serves as rlCalendarItem, so this step needs no lookup and cannot break
      // out. A root that is not a RelativeLayout throws ClassCastException here instead.
      RelativeLayout rlCalendarItem = (RelativeLayout) rootView;

      id = R.id.sb_show;
      // findViewById returns a generic type, so assigning the result to SwitchButton adds a cast.
      // A view with this id but of another type throws ClassCastException rather than taking the
      // missing-view path.
      SwitchButton sbShow = rootView.findViewById(id);
      if (sbShow == null) {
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

      return new ItemCalendarListBinding((RelativeLayout) rootView, ivCalendarMark, rlCalendarItem,
          sbShow, tvCalendarIcon, tvCalendarName);
    }
    // Example: if the mark image is found but sb_show is not, id still equals R.id.sb_show, so the
    // message ends with that id's resource name, ending in id/sb_show.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
