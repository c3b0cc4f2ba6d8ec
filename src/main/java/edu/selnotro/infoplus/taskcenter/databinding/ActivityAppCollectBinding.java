/*
 * Binds the activity_app_collect layout, a ConstraintLayout root with nineteen required
 * descendants, to typed public fields. The inflate overloads build the tree and then call bind.
 * bind resolves each ID in turn and either returns a binding where every field is non-null or
 * throws a NullPointerException naming the first ID it could not find. Field names are camelCase
 * forms of the IDs, so tv_empty becomes tvEmpty and clHeader stays clHeader.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.WaveSideBarView;

public final class ActivityAppCollectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCollectHeader;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText editSearch;

  /**
   * A ConstraintLayout Group is a View that is kept in the layout tree, so findViewById returns it
   * like any other child.
   */
  @NonNull
  public final Group groupHistory;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RecyclerView rvApp;

  @NonNull
  public final RecyclerView rvCollect;

  @NonNull
  public final RecyclerView rvHistory;

  /**
   * The type comes from the app's widget package. Its lookup works like the others, but the found
   * view must really be a WaveSideBarView or the assignment throws ClassCastException.
   */
  @NonNull
  public final WaveSideBarView sideBar;

  @NonNull
  public final TextView tvCollectAmount;

  @NonNull
  public final TextView tvCollectManage;

  @NonNull
  public final TextView tvCollectTitle;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHistory;

  /**
   * This constructor is private, so instances come only from bind. That guarantees each field was
   * found and checked for null.
   */
  private ActivityAppCollectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCollectHeader, @NonNull ConstraintLayout clEmpty,
      @NonNull ConstraintLayout clHeader, @NonNull ConstraintLayout clSearch,
      @NonNull CoordinatorLayout coordinator, @NonNull EditText editSearch,
      @NonNull Group groupHistory, @NonNull ImageView ivBack, @NonNull ImageView ivClear,
      @NonNull ImageView ivEmpty, @NonNull RecyclerView rvApp, @NonNull RecyclerView rvCollect,
      @NonNull RecyclerView rvHistory, @NonNull WaveSideBarView sideBar,
      @NonNull TextView tvCollectAmount, @NonNull TextView tvCollectManage,
      @NonNull TextView tvCollectTitle, @NonNull TextView tvEmpty, @NonNull TextView tvHistory) {
    this.rootView = rootView;
    this.clCollectHeader = clCollectHeader;
    this.clEmpty = clEmpty;
    this.clHeader = clHeader;
    this.clSearch = clSearch;
    this.coordinator = coordinator;
    this.editSearch = editSearch;
    this.groupHistory = groupHistory;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivEmpty = ivEmpty;
    this.rvApp = rvApp;
    this.rvCollect = rvCollect;
    this.rvHistory = rvHistory;
    this.sideBar = sideBar;
    this.tvCollectAmount = tvCollectAmount;
    this.tvCollectManage = tvCollectManage;
    this.tvCollectTitle = tvCollectTitle;
    this.tvEmpty = tvEmpty;
    this.tvHistory = tvHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached. The parent, if given, only lends layout parameters,
    // and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_app_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppCollectBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block and is reported by its resource ID.
    int id;
    // Lookups run in the order of the fields below. The search covers the whole tree under the
    // root, so nested views such as those inside clHeader or coordinator are found too.
    missingId: {
      id = R.id.clCollectHeader;
      ConstraintLayout clCollectHeader = rootView.findViewById(id);
      if (clCollectHeader == null) {
        break missingId;
      }

      id = R.id.clEmpty;
      ConstraintLayout clEmpty = rootView.findViewById(id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = rootView.findViewById(id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.clSearch;
      ConstraintLayout clSearch = rootView.findViewById(id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.edit_search;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      // id is overwritten before each lookup. That is why the shared throw after the block always
      // reports the ID that was being tried when the break happened.
      id = R.id.group_history;
      Group groupHistory = rootView.findViewById(id);
      if (groupHistory == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.rv_app;
      RecyclerView rvApp = rootView.findViewById(id);
      if (rvApp == null) {
        break missingId;
      }

      id = R.id.rv_collect;
      RecyclerView rvCollect = rootView.findViewById(id);
      if (rvCollect == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = rootView.findViewById(id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.side_bar;
      WaveSideBarView sideBar = rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tvCollectAmount;
      TextView tvCollectAmount = rootView.findViewById(id);
      if (tvCollectAmount == null) {
        break missingId;
      }

      id = R.id.tvCollectManage;
      TextView tvCollectManage = rootView.findViewById(id);
      if (tvCollectManage == null) {
        break missingId;
      }

      id = R.id.tvCollectTitle;
      TextView tvCollectTitle = rootView.findViewById(id);
      if (tvCollectTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = rootView.findViewById(id);
      if (tvHistory == null) {
        break missingId;
      }

      // This is reached only once all nineteen lookups are non-null. The root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityAppCollectBinding((ConstraintLayout) rootView, clCollectHeader, clEmpty,
          clHeader, clSearch, coordinator, editSearch, groupHistory, ivBack, ivClear, ivEmpty,
          rvApp, rvCollect, rvHistory, sideBar, tvCollectAmount, tvCollectManage, tvCollectTitle,
          tvEmpty, tvHistory);
    }
    // For example, if rv_history is absent, the twelve views found before it are dropped and the
    // message carries the full resource name of rv_history. Any later IDs that are also missing go
    // unreported until this one is fixed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
