/*
 * Holds typed references to thirty child views of a layout whose root is a ConstraintLayout. Among
 * them are a calendar layout and calendar view from an external calendar library, three
 * FloatingActionButtons, three RecyclerViews, a refresh container and three app classes: a
 * timetable view, a calendar linear layout and a web view. Control runs from either inflate
 * overload into bind. bind resolves every id in one pass through a labeled block and constructs
 * the binding only when all thirty lookups succeed; otherwise it throws, naming the first missing
 * id. Lookups are scoped to this root, so an id shared with another layout, such as tab_layout,
 * does not clash.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;
import edu.selnotro.infoplus.taskcenter.widget.calendar.CalendarLinearLayout;
import edu.selnotro.infoplus.taskcenter.widget.calendar.TimetableView;

public final class FragmentScheduleBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout so the caller needs no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final CardView cardViewTask;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final ConstraintLayout clTaskTitle;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final FloatingActionButton fabAi;

  @NonNull
  public final FloatingActionButton fabToday;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivToolbarMessage;

  /**
   * Declared as the app's CalendarLinearLayout rather than a platform LinearLayout, so the view
   * with id linearLayout must be of that class, or bind fails with a ClassCastException.
   */
  @NonNull
  public final CalendarLinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout llToolbar;

  @NonNull
  public final NestedScrollView nestScroll;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvAllSchedule;

  @NonNull
  public final RecyclerView rvSchedule;

  @NonNull
  public final RecyclerView rvTask;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TimetableView timeTable;

  @NonNull
  public final TextView tvCalendarTitle;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTaskTitle;

  @NonNull
  public final TextView tvToolbarName;

  /**
   * Plain View type, so bind accepts whatever class the layout uses for this id.
   */
  @NonNull
  public final View viewBottomBg;

  @NonNull
  public final TaskCenterWebView webView;

  /**
   * Only bind calls this, and its argument order must match these parameters exactly: several
   * neighbours share a type (three FloatingActionButtons, three RecyclerViews, four
   * ConstraintLayouts, four TextViews, five ImageViews), so a swap would still compile and
   * silently bind the wrong view.
   */
  private FragmentScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull CalendarView calendarView,
      @NonNull CardView cardViewTask, @NonNull ConstraintLayout clEmpty,
      @NonNull ConstraintLayout clMessage, @NonNull ConstraintLayout clTaskTitle,
      @NonNull FloatingActionButton fabAdd, @NonNull FloatingActionButton fabAi,
      @NonNull FloatingActionButton fabToday, @NonNull ImageView ivArrow,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivExpand, @NonNull ImageView ivSearch,
      @NonNull ImageView ivToolbarMessage, @NonNull CalendarLinearLayout linearLayout,
      @NonNull ConstraintLayout llToolbar, @NonNull NestedScrollView nestScroll,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvAllSchedule,
      @NonNull RecyclerView rvSchedule, @NonNull RecyclerView rvTask,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TabLayout tabLayout,
      @NonNull TimetableView timeTable, @NonNull TextView tvCalendarTitle,
      @NonNull TextView tvEmpty, @NonNull TextView tvTaskTitle, @NonNull TextView tvToolbarName,
      @NonNull View viewBottomBg, @NonNull TaskCenterWebView webView) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.cardViewTask = cardViewTask;
    this.clEmpty = clEmpty;
    this.clMessage = clMessage;
    this.clTaskTitle = clTaskTitle;
    this.fabAdd = fabAdd;
    this.fabAi = fabAi;
    this.fabToday = fabToday;
    this.ivArrow = ivArrow;
    this.ivEmpty = ivEmpty;
    this.ivExpand = ivExpand;
    this.ivSearch = ivSearch;
    this.ivToolbarMessage = ivToolbarMessage;
    this.linearLayout = linearLayout;
    this.llToolbar = llToolbar;
    this.nestScroll = nestScroll;
    this.rlTitle = rlTitle;
    this.rvAllSchedule = rvAllSchedule;
    this.rvSchedule = rvSchedule;
    this.rvTask = rvTask;
    this.smartRefresh = smartRefresh;
    this.tabLayout = tabLayout;
    this.timeTable = timeTable;
    this.tvCalendarTitle = tvCalendarTitle;
    this.tvEmpty = tvEmpty;
    this.tvTaskTitle = tvTaskTitle;
    this.tvToolbarName = tvToolbarName;
    this.viewBottomBg = viewBottomBg;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; the view is added before bind runs,
      // so if bind then throws, the view stays attached to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so after a break id names the failing view; for
    // example, if calendarView is absent, calendarLayout passes, id becomes R.id.calendarView, and
    // the break skips the return below, so the exception reports calendarView.
    missingId: {
      id = R.id.calendarLayout;
      // findViewById checks rootView and then its descendants; if an id occurs more than once in
      // the tree, the first match found is the one bound.
      CalendarLayout calendarLayout = rootView.findViewById(id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cardView_task;
      CardView cardViewTask = rootView.findViewById(id);
      if (cardViewTask == null) {
        break missingId;
      }

      id = R.id.cl_empty;
      ConstraintLayout clEmpty = rootView.findViewById(id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.cl_message;
      ConstraintLayout clMessage = rootView.findViewById(id);
      if (clMessage == null) {
        break missingId;
      }

      id = R.id.clTaskTitle;
      ConstraintLayout clTaskTitle = rootView.findViewById(id);
      if (clTaskTitle == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.fab_ai;
      FloatingActionButton fabAi = rootView.findViewById(id);
      if (fabAi == null) {
        break missingId;
      }

      id = R.id.fab_today;
      FloatingActionButton fabToday = rootView.findViewById(id);
      if (fabToday == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = rootView.findViewById(id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_message;
      ImageView ivToolbarMessage = rootView.findViewById(id);
      if (ivToolbarMessage == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      CalendarLinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll_toolbar;
      ConstraintLayout llToolbar = rootView.findViewById(id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.nest_scroll;
      NestedScrollView nestScroll = rootView.findViewById(id);
      if (nestScroll == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rvAllSchedule;
      RecyclerView rvAllSchedule = rootView.findViewById(id);
      if (rvAllSchedule == null) {
        break missingId;
      }

      id = R.id.rv_schedule;
      RecyclerView rvSchedule = rootView.findViewById(id);
      if (rvSchedule == null) {
        break missingId;
      }

      id = R.id.rv_task;
      RecyclerView rvTask = rootView.findViewById(id);
      if (rvTask == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = rootView.findViewById(id);
      if (smartRefresh == null) {
        break missingId;
      }

      // This is the same id constant used by the process binding's tab lookup, but because the
      // search is limited to this rootView, the two bindings do not interfere.
      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.time_table;
      // findViewById's generic return is cast to TimetableView at this assignment, so a view of
      // another class with this id throws ClassCastException before the null check is reached.
      TimetableView timeTable = rootView.findViewById(id);
      if (timeTable == null) {
        break missingId;
      }

      id = R.id.tv_calendar_title;
      TextView tvCalendarTitle = rootView.findViewById(id);
      if (tvCalendarTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvTaskTitle;
      TextView tvTaskTitle = rootView.findViewById(id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_name;
      TextView tvToolbarName = rootView.findViewById(id);
      if (tvToolbarName == null) {
        break missingId;
      }

      id = R.id.view_bottom_bg;
      View viewBottomBg = rootView.findViewById(id);
      if (viewBottomBg == null) {
        break missingId;
      }

      id = R.id.webView;
      // This is the last of the thirty checks; reaching the return below means every field is
      // non-null, which matches the NonNull annotations.
      TaskCenterWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root cast runs only after all children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new FragmentScheduleBinding((ConstraintLayout) rootView, calendarLayout, calendarView,
          cardViewTask, clEmpty, clMessage, clTaskTitle, fabAdd, fabAi, fabToday, ivArrow, ivEmpty,
          ivExpand, ivSearch, ivToolbarMessage, linearLayout, llToolbar, nestScroll, rlTitle,
          rvAllSchedule, rvSchedule, rvTask, smartRefresh, tabLayout, timeTable, tvCalendarTitle,
          tvEmpty, tvTaskTitle, tvToolbarName, viewBottomBg, webView);
    }
    // Reached only through a break, so id is the failing view's id, and the message reads like
    // "Missing required view with ID: <package>:id/webView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
