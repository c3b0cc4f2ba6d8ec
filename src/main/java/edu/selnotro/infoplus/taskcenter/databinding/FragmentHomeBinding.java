/*
 * Holds typed references to the views of the fragment_home layout, whose root is a
 * SmartRefreshLayout. Both inflate overloads turn the layout resource into a view tree and pass it
 * to bind. A caller that already has the inflated tree can call bind directly. bind looks up each
 * required child by id in a fixed order and calls the private constructor only when every lookup
 * succeeds. The resulting object never changes, and getRoot returns the same SmartRefreshLayout
 * that swipeRefresh refers to.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xw.banner.Banner;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * Every public field is final and non-null once an instance exists, because bind refuses to
 * construct one while any looked-up view is missing.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private, reached through getRoot, and it is the very object
   * also stored in swipeRefresh.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final FrameLayout flIndicator;

  /**
   * Typed only as View, so callers need a cast to use anything more specific than the base view
   * methods.
   */
  @NonNull
  public final View indicatorLine;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivMessageGo;

  @NonNull
  public final ImageView ivMessageHint;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final ImageView ivToolbarSearch;

  @NonNull
  public final RelativeLayout rlMessage;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlWeather;

  @NonNull
  public final RecyclerView rvCollect;

  @NonNull
  public final RecyclerView rvHomeList;

  /**
   * Not found by id: bind casts the root view itself, so this field and rootView are one object
   * and changes through either affect both.
   */
  @NonNull
  public final SmartRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbarNew;

  @NonNull
  public final TextView tvAQI;

  @NonNull
  public final TextView tvCollectEdit;

  @NonNull
  public final TextView tvCollectTitle;

  @NonNull
  public final TextView tvHomeList;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Private, so bind is the only path that creates an instance; it stores references without
   * checks and relies on bind having already rejected nulls.
   */
  private FragmentHomeBinding(@NonNull SmartRefreshLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Banner banner, @NonNull ConstraintLayout clMessage,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull FrameLayout flIndicator,
      @NonNull View indicatorLine, @NonNull ImageView ivMessage, @NonNull ImageView ivMessageGo,
      @NonNull ImageView ivMessageHint, @NonNull ImageView ivRedDot, @NonNull ImageView ivScan,
      @NonNull ImageView ivSpeech, @NonNull ImageView ivToolbarSearch,
      @NonNull RelativeLayout rlMessage, @NonNull RelativeLayout rlSearch,
      @NonNull RelativeLayout rlWeather, @NonNull RecyclerView rvCollect,
      @NonNull RecyclerView rvHomeList, @NonNull SmartRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbarNew, @NonNull TextView tvAQI, @NonNull TextView tvCollectEdit,
      @NonNull TextView tvCollectTitle, @NonNull TextView tvHomeList, @NonNull TextView tvWeather,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.banner = banner;
    this.clMessage = clMessage;
    this.collapsing = collapsing;
    this.flIndicator = flIndicator;
    this.indicatorLine = indicatorLine;
    this.ivMessage = ivMessage;
    this.ivMessageGo = ivMessageGo;
    this.ivMessageHint = ivMessageHint;
    this.ivRedDot = ivRedDot;
    this.ivScan = ivScan;
    this.ivSpeech = ivSpeech;
    this.ivToolbarSearch = ivToolbarSearch;
    this.rlMessage = rlMessage;
    this.rlSearch = rlSearch;
    this.rlWeather = rlWeather;
    this.rvCollect = rvCollect;
    this.rvHomeList = rvHomeList;
    this.swipeRefresh = swipeRefresh;
    this.toolbarNew = toolbarNew;
    this.tvAQI = tvAQI;
    this.tvCollectEdit = tvCollectEdit;
    this.tvCollectTitle = tvCollectTitle;
    this.tvHomeList = tvHomeList;
    this.tvWeather = tvWeather;
    this.viewFlipper = viewFlipper;
  }

  /**
   * Narrows the ViewBinding return type to SmartRefreshLayout so callers can use refresh-layout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must place getRoot into a hierarchy itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes be resolved against it, while attachToRoot
    // false makes inflate return the layout root rather than the parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching happens by hand after inflation; with attachToParent true and a null parent this
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree; rootView must be a SmartRefreshLayout, or the casts
   * below throw ClassCastException before any binding exists.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves this labeled block, skipping the return and reaching the error path with id
    // still set to the id whose lookup came back null. For example, if appbar is found but banner
    // is not, id equals R.id.banner on exit, and only banner is reported even if later views are
    // missing too.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cl_message;
      ConstraintLayout clMessage = rootView.findViewById(id);
      if (clMessage == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = rootView.findViewById(id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.fl_indicator;
      FrameLayout flIndicator = rootView.findViewById(id);
      if (flIndicator == null) {
        break missingId;
      }

      id = R.id.indicator_line;
      View indicatorLine = rootView.findViewById(id);
      if (indicatorLine == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ImageView ivMessage = rootView.findViewById(id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_message_go;
      ImageView ivMessageGo = rootView.findViewById(id);
      if (ivMessageGo == null) {
        break missingId;
      }

      id = R.id.iv_message_hint;
      ImageView ivMessageHint = rootView.findViewById(id);
      if (ivMessageHint == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = rootView.findViewById(id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      ImageView ivSpeech = rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_search;
      ImageView ivToolbarSearch = rootView.findViewById(id);
      if (ivToolbarSearch == null) {
        break missingId;
      }

      id = R.id.rl_message;
      RelativeLayout rlMessage = rootView.findViewById(id);
      if (rlMessage == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = rootView.findViewById(id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_weather;
      RelativeLayout rlWeather = rootView.findViewById(id);
      if (rlWeather == null) {
        break missingId;
      }

      id = R.id.rv_collect;
      RecyclerView rvCollect = rootView.findViewById(id);
      if (rvCollect == null) {
        break missingId;
      }

      id = R.id.rv_home_list;
      RecyclerView rvHomeList = rootView.findViewById(id);
      if (rvHomeList == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so there is no lookup and no null check; a root of
      // another type fails here with ClassCastException, not with the missing-view message.
      SmartRefreshLayout swipeRefresh = (SmartRefreshLayout) rootView;

      id = R.id.toolbar_new;
      Toolbar toolbarNew = rootView.findViewById(id);
      if (toolbarNew == null) {
        break missingId;
      }

      id = R.id.tv_AQI;
      TextView tvAQI = rootView.findViewById(id);
      if (tvAQI == null) {
        break missingId;
      }

      id = R.id.tv_collect_edit;
      TextView tvCollectEdit = rootView.findViewById(id);
      if (tvCollectEdit == null) {
        break missingId;
      }

      id = R.id.tv_collect_title;
      TextView tvCollectTitle = rootView.findViewById(id);
      if (tvCollectTitle == null) {
        break missingId;
      }

      id = R.id.tv_home_list;
      TextView tvHomeList = rootView.findViewById(id);
      if (tvHomeList == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = rootView.findViewById(id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new FragmentHomeBinding((SmartRefreshLayout) rootView, appbar, banner, clMessage,
          collapsing, flIndicator, indicatorLine, ivMessage, ivMessageGo, ivMessageHint, ivRedDot,
          ivScan, ivSpeech, ivToolbarSearch, rlMessage, rlSearch, rlWeather, rvCollect, rvHomeList,
          swipeRefresh, toolbarNew, tvAQI, tvCollectEdit, tvCollectTitle, tvHomeList, tvWeather,
          viewFlipper);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so for a missing banner the message ends in id/banner.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required id therefore fails at bind time rather than leaving a null
    // field for later code to trip over.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
