/*
 * Binds activity_home, a CoordinatorLayout root holding seven required views, including a
 * CustomViewPager and two FrameLayouts. Both inflate forms load the layout without attaching it,
 * add it to parent if asked, and then call bind. bind resolves the ids in field order, with id
 * tracking the current lookup, so a gap produces a NullPointerException naming that view.
 * Otherwise it hands all seven views to the private constructor.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.CustomViewPager;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout buttonPageTodo;

  @NonNull
  public final ImageView daibanImg;

  @NonNull
  public final TextView daibanTv;

  @NonNull
  public final FrameLayout dbCyclefram;

  @NonNull
  public final FrameLayout pageFlid;

  @NonNull
  public final TextView redcycle;

  /**
   * Declared as CustomViewPager, so a view of another class under R.id.view_pager fails the cast
   * in bind.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Parameters of the same type, such as the two FrameLayouts and the three TextViews, must stay
   * in the order bind passes them, because a swap would still compile.
   */
  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout buttonPageTodo, @NonNull ImageView daibanImg,
      @NonNull TextView daibanTv, @NonNull FrameLayout dbCyclefram, @NonNull FrameLayout pageFlid,
      @NonNull TextView redcycle, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.buttonPageTodo = buttonPageTodo;
    this.daibanImg = daibanImg;
    this.daibanTv = daibanTv;
    this.dbCyclefram = dbCyclefram;
    this.pageFlid = pageFlid;
    this.redcycle = redcycle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent supply layout params for the root's
    // layout_ attributes, while the returned view stays the layout root.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first id that resolves to null is the only one reported; later lookups are skipped.
      id = R.id.buttonPageTodo;
      LinearLayout buttonPageTodo = rootView.findViewById(id);
      if (buttonPageTodo == null) {
        break missingId;
      }

      id = R.id.daibanImg;
      ImageView daibanImg = rootView.findViewById(id);
      if (daibanImg == null) {
        break missingId;
      }

      id = R.id.daibanTv;
      TextView daibanTv = rootView.findViewById(id);
      if (daibanTv == null) {
        break missingId;
      }

      // The resource db_cyclefram differs from the field dbCyclefram, and the error message shows
      // the resource name.
      id = R.id.db_cyclefram;
      FrameLayout dbCyclefram = rootView.findViewById(id);
      if (dbCyclefram == null) {
        break missingId;
      }

      id = R.id.page_flid;
      FrameLayout pageFlid = rootView.findViewById(id);
      if (pageFlid == null) {
        break missingId;
      }

      id = R.id.redcycle;
      TextView redcycle = rootView.findViewById(id);
      if (redcycle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes after all seven lookups, so a root of the wrong type
      // passes them and then throws ClassCastException.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, buttonPageTodo, daibanImg,
          daibanTv, dbCyclefram, pageFlid, redcycle, viewPager);
    }
    // getResourceName throws Resources.NotFoundException for an id unknown to these resources,
    // which then replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
