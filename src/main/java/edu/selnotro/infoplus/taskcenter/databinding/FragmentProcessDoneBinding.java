/*
 * Holds typed references to fourteen child views of a layout whose root is a LinearLayout: two
 * CheckBoxes, an EditText, three ImageViews, two ConstraintLayouts, two nested LinearLayouts, a
 * refresh container, a RecyclerView, a TextView and a plain View. Both inflate overloads delegate
 * to bind. bind resolves the children in a fixed order and throws on the first absent id, so a
 * caller gets either a fully populated binding or an exception. The private constructor only
 * stores what bind found, and every reference stays fixed for the binding's lifetime.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class FragmentProcessDoneBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, whose covariant LinearLayout return type saves
   * callers a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbFilterDoing;

  @NonNull
  public final CheckBox cbFilterMe;

  @NonNull
  public final ConstraintLayout clFilter;

  @NonNull
  public final LinearLayout csLl;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout relativeSearch;

  @NonNull
  public final RecyclerView rvProcess;

  @NonNull
  public final TextView tvFilter;

  /**
   * Declared as plain View, so bind accepts any view class the layout uses for this id.
   */
  @NonNull
  public final View viewMid;

  /**
   * Only bind calls this, and it assigns without checks because bind has already rejected every
   * null lookup; the parameter order must match bind's argument list, since neighbours of the same
   * type would still compile if swapped.
   */
  private FragmentProcessDoneBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbFilterDoing, @NonNull CheckBox cbFilterMe,
      @NonNull ConstraintLayout clFilter, @NonNull LinearLayout csLl, @NonNull EditText editSearch,
      @NonNull ImageView img, @NonNull ImageView ivFilter, @NonNull ImageView ivSpeech,
      @NonNull LinearLayout llFilter, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ConstraintLayout relativeSearch, @NonNull RecyclerView rvProcess,
      @NonNull TextView tvFilter, @NonNull View viewMid) {
    this.rootView = rootView;
    this.cbFilterDoing = cbFilterDoing;
    this.cbFilterMe = cbFilterMe;
    this.clFilter = clFilter;
    this.csLl = csLl;
    this.editSearch = editSearch;
    this.img = img;
    this.ivFilter = ivFilter;
    this.ivSpeech = ivSpeech;
    this.llFilter = llFilter;
    this.refreshLayout = refreshLayout;
    this.relativeSearch = relativeSearch;
    this.rvProcess = rvProcess;
    this.tvFilter = tvFilter;
    this.viewMid = viewMid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProcessDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params, and no attaching is possible.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProcessDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; when it is true, parent must be non-null,
    // and the view is added before bind runs, so a bind failure leaves it already attached.
    View root = inflater.inflate(R.layout.fragment_process_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProcessDoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes id before its lookup, so after a break id holds the failing one; for
    // example, if cb_filter_me and tv_filter are both absent, the break happens at cb_filter_me
    // and only that name appears in the message.
    missingId: {
      id = R.id.cb_filter_doing;
      // findViewById searches rootView and its descendants and has a generic return, so a view
      // with this id but another class throws ClassCastException at this assignment instead of
      // reaching the null check.
      CheckBox cbFilterDoing = rootView.findViewById(id);
      if (cbFilterDoing == null) {
        break missingId;
      }

      id = R.id.cb_filter_me;
      CheckBox cbFilterMe = rootView.findViewById(id);
      if (cbFilterMe == null) {
        break missingId;
      }

      id = R.id.cl_filter;
      ConstraintLayout clFilter = rootView.findViewById(id);
      if (clFilter == null) {
        break missingId;
      }

      id = R.id.cs_ll;
      LinearLayout csLl = rootView.findViewById(id);
      if (csLl == null) {
        break missingId;
      }

      id = R.id.edit_search;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      ImageView ivSpeech = rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = rootView.findViewById(id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.relative_search;
      ConstraintLayout relativeSearch = rootView.findViewById(id);
      if (relativeSearch == null) {
        break missingId;
      }

      id = R.id.rv_process;
      RecyclerView rvProcess = rootView.findViewById(id);
      if (rvProcess == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = rootView.findViewById(id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.viewMid;
      View viewMid = rootView.findViewById(id);
      if (viewMid == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new FragmentProcessDoneBinding((LinearLayout) rootView, cbFilterDoing, cbFilterMe,
          clFilter, csLl, editSearch, img, ivFilter, ivSpeech, llFilter, refreshLayout,
          relativeSearch, rvProcess, tvFilter, viewMid);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // in something like id/rv_process and points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
