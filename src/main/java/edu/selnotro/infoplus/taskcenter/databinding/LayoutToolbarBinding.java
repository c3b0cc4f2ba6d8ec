/*
 * Gives typed access to the views of the layout_toolbar layout, whose root must be an appcompat
 * Toolbar. inflate builds the tree from the resource and delegates to bind, and bind can also be
 * called on an existing tree. bind resolves eight views by id, checking each for null in order,
 * and throws an exception naming the first missing id. It fills the toolbar field from the root
 * itself rather than by lookup.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final TextView firsttvName;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final RelativeLayout relativeSearch;

  @NonNull
  public final RelativeLayout relativeSearch3;

  @NonNull
  public final ToggleButton tbAppList;

  /**
   * Refers to the root Toolbar, not a child; bind takes it by casting rather than by id.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final RelativeLayout wxRlid;

  /**
   * Private; bind is its only caller, after it has rejected null for every looked-up view.
   */
  private LayoutToolbarBinding(@NonNull Toolbar rootView, @NonNull EditText editSearch,
      @NonNull TextView firsttvName, @NonNull ImageView ivSpeech,
      @NonNull RelativeLayout relativeSearch, @NonNull RelativeLayout relativeSearch3,
      @NonNull ToggleButton tbAppList, @NonNull Toolbar toolbar, @NonNull TextView tvToolbarTitle,
      @NonNull RelativeLayout wxRlid) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.firsttvName = firsttvName;
    this.ivSpeech = ivSpeech;
    this.relativeSearch = relativeSearch;
    this.relativeSearch3 = relativeSearch3;
    this.tbAppList = tbAppList;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
    this.wxRlid = wxRlid;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the view by hand so the method returns the inflated Toolbar, while
    // parent still supplies LayoutParams for the root; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the exception after the block names the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.edit_search;
      EditText editSearch = rootView.findViewById(R.id.edit_search);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.firsttv_name;
      TextView firsttvName = rootView.findViewById(R.id.firsttv_name);
      if (firsttvName == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      ImageView ivSpeech = rootView.findViewById(R.id.iv_speech);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.relative_search;
      RelativeLayout relativeSearch = rootView.findViewById(R.id.relative_search);
      if (relativeSearch == null) {
        break missingId;
      }

      id = R.id.relative_search3;
      RelativeLayout relativeSearch3 = rootView.findViewById(R.id.relative_search3);
      if (relativeSearch3 == null) {
        break missingId;
      }

      id = R.id.tb_app_list;
      ToggleButton tbAppList = rootView.findViewById(R.id.tb_app_list);
      if (tbAppList == null) {
        break missingId;
      }

      // This cast sits between lookups: a missing view among the first six is reported before a
      // root of the wrong type, while a non-Toolbar root throws ClassCastException before
      // tv_toolbar_title and wx_rlid are searched.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(R.id.tv_toolbar_title);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.wx_rlid;
      RelativeLayout wxRlid = rootView.findViewById(R.id.wx_rlid);
      if (wxRlid == null) {
        break missingId;
      }

      return new LayoutToolbarBinding((Toolbar) rootView, editSearch, firsttvName, ivSpeech,
          relativeSearch, relativeSearch3, tbAppList, toolbar, tvToolbarTitle, wxRlid);
    }
    // Builds the message from the resource name of the failing id, in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
