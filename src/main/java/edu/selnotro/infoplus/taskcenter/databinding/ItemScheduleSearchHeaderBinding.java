/*
 * Binds the schedule search header layout. bind resolves four text views under a ConstraintLayout
 * root and returns a holder with them, or throws naming the first absent id. Three of these ids
 * match those used by ItemScheduleHeaderBinding, but here a tv_date text view takes the place of
 * the switch image.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemScheduleSearchHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvTermWeek;

  @NonNull
  public final TextView tvToday;

  /**
   * All four text view arguments arrive already checked by bind.
   */
  private ItemScheduleSearchHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDate, @NonNull TextView tvMark, @NonNull TextView tvTermWeek,
      @NonNull TextView tvToday) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvMark = tvMark;
    this.tvTermWeek = tvTermWeek;
    this.tvToday = tvToday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, parent-dependent layout attributes on the XML root are dropped; pass the
    // container to the other overload to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleSearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed, so this class only binds item_schedule_search_header. Passing
    // false keeps the item root as the return value even when attaching.
    View root = inflater.inflate(R.layout.item_schedule_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleSearchHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup must succeed before the next runs. With tv_date and tv_mark present but
    // tv_term_week absent, id holds R.id.tv_term_week and the exception names it.
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      TextView tvMark = rootView.findViewById(id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_term_week;
      TextView tvTermWeek = rootView.findViewById(id);
      if (tvTermWeek == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = rootView.findViewById(id);
      if (tvToday == null) {
        break missingId;
      }

      return new ItemScheduleSearchHeaderBinding((ConstraintLayout) rootView, tvDate, tvMark,
          tvTermWeek, tvToday);
    }
    // Only the first missing id is reported. A layout lacking several views fails again on the
    // next missing one after the first is added.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
