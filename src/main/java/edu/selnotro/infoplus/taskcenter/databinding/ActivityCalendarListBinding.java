/*
 * Binds the calendar list layout. inflate builds R.layout.activity_calendar_list, and bind finds
 * the list, add and header views under a LinearLayout root and wraps them in one object. Lookups
 * run in a fixed order, and the first id not found is reported by name in a NullPointerException.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityCalendarListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCalendarList;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvHead;

  private ActivityCalendarListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCalendarList, @NonNull TextView tvAdd, @NonNull TextView tvHead) {
    this.rootView = rootView;
    this.rvCalendarList = rvCalendarList;
    this.tvAdd = tvAdd;
    this.tvHead = tvHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_calendar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_calendar_list;
      RecyclerView rvCalendarList = rootView.findViewById(id);
      if (rvCalendarList == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = rootView.findViewById(id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Even with all three views found, a different root type
      // fails here with ClassCastException.
      return new ActivityCalendarListBinding((LinearLayout) rootView, rvCalendarList, tvAdd,
          tvHead);
    }
    // id holds whichever of rv_calendar_list, tv_add or tv_head was checked last. For example, it
    // is tv_add when the list exists but the add view is absent, and tv_head is then never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
