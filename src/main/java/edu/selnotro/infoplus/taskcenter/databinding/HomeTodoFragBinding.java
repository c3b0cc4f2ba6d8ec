/*
 * Holds typed references to the views of the home_todo_frag layout: a LinearLayout root with a
 * search row, a sort control made of an image, a text and a container, a refresh container and a
 * RecyclerView. The inflate methods create the tree and hand it to bind; bind may also be called
 * on an existing view. bind checks ten child ids in order and throws on the first one not found,
 * so a returned binding never holds a null field. The search container reuses the relative_search
 * id but is a ConstraintLayout here, so each layout must keep the view class its binding declares.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class HomeTodoFragBinding implements ViewBinding {
  /**
   * Returned by getRoot with its LinearLayout type preserved.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout csLl;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Declared as ConstraintLayout; if the layout placed another class under relative_search, bind
   * would throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout relativeSearch;

  @NonNull
  public final RecyclerView rvTodo;

  @NonNull
  public final TextView tvSort;

  private HomeTodoFragBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout csLl,
      @NonNull EditText editSearch, @NonNull ImageView img, @NonNull ImageView ivSort,
      @NonNull ImageView ivSpeech, @NonNull LinearLayout llSort,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ConstraintLayout relativeSearch,
      @NonNull RecyclerView rvTodo, @NonNull TextView tvSort) {
    this.rootView = rootView;
    this.csLl = csLl;
    this.editSearch = editSearch;
    this.img = img;
    this.ivSort = ivSort;
    this.ivSpeech = ivSpeech;
    this.llSort = llSort;
    this.refreshLayout = refreshLayout;
    this.relativeSearch = relativeSearch;
    this.rvTodo = rvTodo;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attach, leaving the root's layout params to
   * whoever adds it.
   */
  @NonNull
  public static HomeTodoFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTodoFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind always gets the fragment's own root; attaching
    // happens in the step below.
    View root = inflater.inflate(R.layout.home_todo_frag, parent, false);
    // A true flag with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be this layout's root or an equivalent tree; findViewById searches it
   * and all its descendants.
   */
  @NonNull
  public static HomeTodoFragBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id still set to the id that failed, which the code after
    // the block turns into a readable name.
    missingId: {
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

      id = R.id.ivSort;
      ImageView ivSort = rootView.findViewById(id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      ImageView ivSpeech = rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.llSort;
      LinearLayout llSort = rootView.findViewById(id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.relative_search;
      // findViewById's result is cast by assignment, so a view of the wrong class throws
      // ClassCastException here instead of being reported as missing.
      ConstraintLayout relativeSearch = rootView.findViewById(id);
      if (relativeSearch == null) {
        break missingId;
      }

      id = R.id.rv_todo;
      RecyclerView rvTodo = rootView.findViewById(id);
      if (rvTodo == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = rootView.findViewById(id);
      if (tvSort == null) {
        break missingId;
      }

      // Ten lookups succeeded; the root itself is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new HomeTodoFragBinding((LinearLayout) rootView, csLl, editSearch, img, ivSort,
          ivSpeech, llSort, refreshLayout, relativeSearch, rvTodo, tvSort);
    }
    // Reports only the first missing id; fixing it may reveal another missing id on the next bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
