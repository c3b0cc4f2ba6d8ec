/*
 * Holds typed references to the views of the fragment_home_new layout, whose root is a
 * SmartRefreshLayout. The inflate overloads inflate that layout and hand the root to bind. bind
 * can also be called directly on a tree that is already inflated. bind resolves every required
 * view by id in a fixed sequence and builds the binding only if none is missing, otherwise
 * throwing with the name of the first absent id. Fields are final, so an instance always reflects
 * the tree it was bound to.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * All public fields are final and non-null once constructed, since bind never reaches the
 * constructor while a lookup has returned null.
 */
public final class FragmentHomeNewBinding implements ViewBinding {
  /**
   * Private root of the tree, returned by getRoot; bind passes the same object as smartRefresh.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout clMessage;

  /**
   * clTop1 to clTop4, iconTop1 to iconTop4 and tvTop1 to tvTop4 are each looked up by their own
   * numbered id; nothing in this class links a numbered container to its icon or text.
   */
  @NonNull
  public final ConstraintLayout clTop1;

  @NonNull
  public final ConstraintLayout clTop2;

  @NonNull
  public final ConstraintLayout clTop3;

  @NonNull
  public final ConstraintLayout clTop4;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final ImageView iconTop1;

  @NonNull
  public final ImageView iconTop2;

  @NonNull
  public final ImageView iconTop3;

  @NonNull
  public final ImageView iconTop4;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlSearch;

  /**
   * Not looked up by id: it is the root view cast to SmartRefreshLayout, so it and rootView are
   * the same object.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTop1;

  @NonNull
  public final TextView tvTop2;

  @NonNull
  public final TextView tvTop3;

  @NonNull
  public final TextView tvTop4;

  /**
   * Private, so instances come only from bind; values are stored as given, with null checks
   * already done by bind.
   */
  private FragmentHomeNewBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout clMessage,
      @NonNull ConstraintLayout clTop1, @NonNull ConstraintLayout clTop2,
      @NonNull ConstraintLayout clTop3, @NonNull ConstraintLayout clTop4,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull ImageView iconTop1,
      @NonNull ImageView iconTop2, @NonNull ImageView iconTop3, @NonNull ImageView iconTop4,
      @NonNull ImageView ivRedDot, @NonNull ImageView ivSetting, @NonNull ImageView ivSpeech,
      @NonNull ImageView ivTopBg, @NonNull LinearLayout llContent, @NonNull RelativeLayout rlSearch,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull Toolbar toolbar, @NonNull TextView tvTop1,
      @NonNull TextView tvTop2, @NonNull TextView tvTop3, @NonNull TextView tvTop4) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.clMessage = clMessage;
    this.clTop1 = clTop1;
    this.clTop2 = clTop2;
    this.clTop3 = clTop3;
    this.clTop4 = clTop4;
    this.collapsing = collapsing;
    this.iconTop1 = iconTop1;
    this.iconTop2 = iconTop2;
    this.iconTop3 = iconTop3;
    this.iconTop4 = iconTop4;
    this.ivRedDot = ivRedDot;
    this.ivSetting = ivSetting;
    this.ivSpeech = ivSpeech;
    this.ivTopBg = ivTopBg;
    this.llContent = llContent;
    this.rlSearch = rlSearch;
    this.smartRefresh = smartRefresh;
    this.toolbar = toolbar;
    this.tvTop1 = tvTop1;
    this.tvTop2 = tvTop2;
    this.tvTop3 = tvTop3;
    this.tvTop4 = tvTop4;
  }

  /**
   * Returns the root typed as SmartRefreshLayout, so callers can use its refresh methods without a
   * cast.
   */
  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root is neither attached nor given container layout
   * params; the caller must add getRoot somewhere itself.
   */
  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, which bind needs, while parent
    // still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
    // Attaching is done manually; with attachToParent true a null parent causes a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a SmartRefreshLayout; otherwise the casts below throw ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public static FragmentHomeNewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Leaving this block via break skips the return, with id holding the failed lookup. Example:
    // if appBar and clMessage exist but clTop1 does not, id is R.id.cl_top_1 on exit, and later
    // gaps such as a missing toolbar go unreported until this one is fixed.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cl_message;
      ConstraintLayout clMessage = rootView.findViewById(id);
      if (clMessage == null) {
        break missingId;
      }

      id = R.id.cl_top_1;
      ConstraintLayout clTop1 = rootView.findViewById(id);
      if (clTop1 == null) {
        break missingId;
      }

      id = R.id.cl_top_2;
      ConstraintLayout clTop2 = rootView.findViewById(id);
      if (clTop2 == null) {
        break missingId;
      }

      id = R.id.cl_top_3;
      ConstraintLayout clTop3 = rootView.findViewById(id);
      if (clTop3 == null) {
        break missingId;
      }

      id = R.id.cl_top_4;
      ConstraintLayout clTop4 = rootView.findViewById(id);
      if (clTop4 == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = rootView.findViewById(id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.icon_top_1;
      ImageView iconTop1 = rootView.findViewById(id);
      if (iconTop1 == null) {
        break missingId;
      }

      id = R.id.icon_top_2;
      ImageView iconTop2 = rootView.findViewById(id);
      if (iconTop2 == null) {
        break missingId;
      }

      id = R.id.icon_top_3;
      ImageView iconTop3 = rootView.findViewById(id);
      if (iconTop3 == null) {
        break missingId;
      }

      id = R.id.icon_top_4;
      ImageView iconTop4 = rootView.findViewById(id);
      if (iconTop4 == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = rootView.findViewById(id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      ImageView ivSpeech = rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = rootView.findViewById(id);
      if (rlSearch == null) {
        break missingId;
      }

      // Cast of the root itself, with no lookup and no null check, so this step can only fail
      // through the cast.
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_top_1;
      TextView tvTop1 = rootView.findViewById(id);
      if (tvTop1 == null) {
        break missingId;
      }

      id = R.id.tv_top_2;
      TextView tvTop2 = rootView.findViewById(id);
      if (tvTop2 == null) {
        break missingId;
      }

      id = R.id.tv_top_3;
      TextView tvTop3 = rootView.findViewById(id);
      if (tvTop3 == null) {
        break missingId;
      }

      id = R.id.tv_top_4;
      TextView tvTop4 = rootView.findViewById(id);
      if (tvTop4 == null) {
        break missingId;
      }

      return new FragmentHomeNewBinding((SmartRefreshLayout) rootView, appBar, clMessage, clTop1,
          clTop2, clTop3, clTop4, collapsing, iconTop1, iconTop2, iconTop3, iconTop4, ivRedDot,
          ivSetting, ivSpeech, ivTopBg, llContent, rlSearch, smartRefresh, toolbar, tvTop1, tvTop2,
          tvTop3, tvTop4);
    }
    // Only reached after a break; the numeric id is turned into its package:type/entry name so the
    // message identifies the view, ending in id/cl_top_1 for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here stops a binding from ever holding a null field, so code that uses these fields
    // need not check them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
