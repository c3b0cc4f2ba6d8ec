/*
 * Binds the views of R.layout.activity_shortcuts into typed final fields. Both inflate overloads
 * create the tree and pass its root to bind, which checks eleven views in order and throws an
 * exception naming the first one missing. One of them, the toolbar, is not stored as a view. It is
 * wrapped in its own LayoutToolbarBinding, so the toolbar field exposes a nested binding.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityShortcutsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RelativeLayout relativeSearch;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvShortCut;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds a nested binding, not a view; bind builds it from the view found under R.id.toolbar.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ActivityShortcutsBinding(@NonNull LinearLayout rootView, @NonNull EditText editSearch,
      @NonNull ImageView ivClear, @NonNull ImageView ivSearch, @NonNull LinearLayout llEmpty,
      @NonNull RelativeLayout relativeSearch, @NonNull RecyclerView rvList,
      @NonNull RecyclerView rvShortCut, @NonNull TabLayout tabLayout,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.llEmpty = llEmpty;
    this.relativeSearch = relativeSearch;
    this.rvList = rvList;
    this.rvShortCut = rvShortCut;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the caller must place getRoot() in a
   * container.
   */
  @NonNull
  public static ActivityShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. Attaching is done separately so bind always
    // receives the layout's own root, which inflate would replace with parent if it attached.
    View root = inflater.inflate(R.layout.activity_shortcuts, parent, false);
    // If attachToParent is true while parent is null, addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortcutsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.editSearch;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.relative_search;
      RelativeLayout relativeSearch = rootView.findViewById(id);
      if (relativeSearch == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rvShortCut;
      RecyclerView rvShortCut = rootView.findViewById(id);
      if (rvShortCut == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View because it is handed to LayoutToolbarBinding.bind.
      // The null check here still reports R.id.toolbar if that view is absent.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by LayoutToolbarBinding.bind passes straight out of this method
      // rather than through the throw at the end.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tvTitle1;
      TextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose top view is another class fails
      // with ClassCastException.
      return new ActivityShortcutsBinding((LinearLayout) rootView, editSearch, ivClear, ivSearch,
          llEmpty, relativeSearch, rvList, rvShortCut, tabLayout, binding_toolbar, tvTitle1,
          tvTitle2);
    }
    // id still holds the last ID attempted, which is the missing one. For example, if only
    // tvTitle2 is absent, the message names tvTitle2's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
