/*
 * Binds the activity_pay_code_record layout under a ConstraintLayout root. The bound views are
 * three Guidelines, a RecyclerView, a SmartRefreshLayout, four TextViews and an included toolbar
 * wrapped in a nested LayoutToolbarBinding. bind looks up the ten IDs in a fixed order and stops
 * at the first missing one, throwing a NullPointerException that names it. Otherwise it passes all
 * of them to the private constructor.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityPayCodeRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper, and holding it lets code change its position at run
   * time, for example through setGuidelinePercent.
   */
  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guide2;

  @NonNull
  public final Guideline guide3;

  @NonNull
  public final RecyclerView rvCardRecord;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * This field is a nested binding rather than a view, so the toolbar's children are reached
   * through its own fields.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  /**
   * The constructor is private. bind passes its arguments in the same order as the fields, with
   * the toolbar already wrapped as a LayoutToolbarBinding.
   */
  private ActivityPayCodeRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guide1, @NonNull Guideline guide2, @NonNull Guideline guide3,
      @NonNull RecyclerView rvCardRecord, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4) {
    this.rootView = rootView;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.guide3 = guide3;
    this.rvCardRecord = rvCardRecord;
    this.smartRefresh = smartRefresh;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayCodeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attachment, so the root's layout_ attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayCodeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pay_code_record, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayCodeRecordBinding bind(@NonNull View rootView) {
    // Each ID is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The guidelines are checked first, so a layout missing both guide2 and tv4 reports guide2.
      id = R.id.guide1;
      Guideline guide1 = rootView.findViewById(id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide2;
      Guideline guide2 = rootView.findViewById(id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.guide3;
      Guideline guide3 = rootView.findViewById(id);
      if (guide3 == null) {
        break missingId;
      }

      id = R.id.rvCardRecord;
      RecyclerView rvCardRecord = rootView.findViewById(id);
      if (rvCardRecord == null) {
        break missingId;
      }

      // The ID smart_refresh maps to the field smartRefresh, with the underscore turned into camel
      // case.
      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = rootView.findViewById(id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found as a plain View and handed to the nested binding below, unlike the
      // directly typed views around it.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // If the nested bind throws, the lookups for tv1 to tv4 never run and its exception leaves
      // this method unchanged.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      // This line is reached only after all ten lookups succeed. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityPayCodeRecordBinding((ConstraintLayout) rootView, guide1, guide2, guide3,
          rvCardRecord, smartRefresh, binding_toolbar, tv1, tv2, tv3, tv4);
    }
    // Only a break reaches this line, so id names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
