/*
 * Gives typed access to the views of a layout whose root is a VpSwipeRefreshLayout, holding
 * thirteen children found by id plus the root itself. inflate builds the tree detached, adds it to
 * a parent on request, then hands the root to bind. bind walks the ids in a fixed order, stops at
 * the first one not found and throws with that id's name, or else passes every view to the private
 * constructor. The refreshLayout field is filled from the root view itself rather than from a
 * lookup, so it and getRoot return the same object.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import cn.com.belbenor.widget.NoScrollListView;

import com.xw.banner.Banner;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.util.NoScrollGridView;
import edu.selnotro.infoplus.taskcenter.widget.VpSwipeRefreshLayout;

public final class HomeAppsPageBinding implements ViewBinding {
  /**
   * Holds the same reference as refreshLayout, since bind passes the one root view for both.
   */
  @NonNull
  private final VpSwipeRefreshLayout rootView;

  @NonNull
  public final ScrollView appsPageScroll;

  @NonNull
  public final TextView doneTv;

  @NonNull
  public final TextView editSearch;

  @NonNull
  public final TextView editTv;

  @NonNull
  public final NoScrollGridView firstpageGridview;

  @NonNull
  public final TextView firsttvName;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final NoScrollListView listView;

  /**
   * Not looked up by id: bind casts the root to fill this field, so it is the root itself and
   * never a descendant of it.
   */
  @NonNull
  public final VpSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout relativeSearch1;

  @NonNull
  public final RelativeLayout relativeSearch3;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Banner viewpager;

  /**
   * Private, so bind's null checks are the only path by which these fields get values; the
   * refreshLayout argument is always the same view as rootView.
   */
  private HomeAppsPageBinding(@NonNull VpSwipeRefreshLayout rootView,
      @NonNull ScrollView appsPageScroll, @NonNull TextView doneTv, @NonNull TextView editSearch,
      @NonNull TextView editTv, @NonNull NoScrollGridView firstpageGridview,
      @NonNull TextView firsttvName, @NonNull ImageView imgSearch, @NonNull ImageView ivSpeech,
      @NonNull NoScrollListView listView, @NonNull VpSwipeRefreshLayout refreshLayout,
      @NonNull RelativeLayout relativeSearch1, @NonNull RelativeLayout relativeSearch3,
      @NonNull Toolbar toolbar, @NonNull Banner viewpager) {
    this.rootView = rootView;
    this.appsPageScroll = appsPageScroll;
    this.doneTv = doneTv;
    this.editSearch = editSearch;
    this.editTv = editTv;
    this.firstpageGridview = firstpageGridview;
    this.firsttvName = firsttvName;
    this.imgSearch = imgSearch;
    this.ivSpeech = ivSpeech;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.relativeSearch1 = relativeSearch1;
    this.relativeSearch3 = relativeSearch3;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public VpSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAppsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAppsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's root instead of parent, which is what
    // bind must receive; parent still lets layout params be built for that root.
    View root = inflater.inflate(R.layout.home_apps_page, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; otherwise this throws NullPointerException
      // after the tree is inflated.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAppsPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed check jumps past the return to the throw below, with id left at the lookup that
    // failed.
    missingId: {
      id = R.id.apps_pageScroll;
      ScrollView appsPageScroll = rootView.findViewById(id);
      if (appsPageScroll == null) {
        break missingId;
      }

      id = R.id.done_tv;
      TextView doneTv = rootView.findViewById(id);
      if (doneTv == null) {
        break missingId;
      }

      id = R.id.edit_search;
      TextView editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.edit_tv;
      TextView editTv = rootView.findViewById(id);
      if (editTv == null) {
        break missingId;
      }

      id = R.id.firstpage_gridview;
      NoScrollGridView firstpageGridview = rootView.findViewById(id);
      if (firstpageGridview == null) {
        break missingId;
      }

      id = R.id.firsttv_name;
      TextView firsttvName = rootView.findViewById(id);
      if (firsttvName == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = rootView.findViewById(id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      ImageView ivSpeech = rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.list_view;
      NoScrollListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // The root is cast without a lookup or null check, and id is not updated here; a root of
      // another type throws ClassCastException at this point, after the first nine lookups have
      // already passed.
      VpSwipeRefreshLayout refreshLayout = (VpSwipeRefreshLayout) rootView;

      id = R.id.relative_search1;
      RelativeLayout relativeSearch1 = rootView.findViewById(id);
      if (relativeSearch1 == null) {
        break missingId;
      }

      id = R.id.relative_search3;
      RelativeLayout relativeSearch3 = rootView.findViewById(id);
      if (relativeSearch3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      Banner viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Same cast as for refreshLayout, so this argument and refreshLayout are one object.
      return new HomeAppsPageBinding((VpSwipeRefreshLayout) rootView, appsPageScroll, doneTv,
          editSearch, editTv, firstpageGridview, firsttvName, imgSearch, ivSpeech, listView,
          refreshLayout, relativeSearch1, relativeSearch3, toolbar, viewpager);
    }
    // Only the first missing id is named; ids later in the sequence are not checked once one
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
