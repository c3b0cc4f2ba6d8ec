/*
 * Wraps the pop_bottom_delete_repeat_event layout, whose root is a LinearLayout, in typed
 * references to nine children: an ImageView and a LinearLayout for each of three options named
 * all, future and this, plus cancel, delete and hint TextViews. inflate produces the view tree and
 * passes it to bind, which finds each child by ID in declaration order before the private
 * constructor stores them. A missing child aborts bind with a NullPointerException naming that ID,
 * so a half-filled binding never exists.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class PopBottomDeleteRepeatEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAll;

  @NonNull
  public final ImageView ivFuture;

  @NonNull
  public final ImageView ivThis;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llFuture;

  @NonNull
  public final LinearLayout llThis;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvHint;

  /**
   * Receives only views bind has already found; no field is reassigned after this.
   */
  private PopBottomDeleteRepeatEventBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAll,
      @NonNull ImageView ivFuture, @NonNull ImageView ivThis, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llFuture, @NonNull LinearLayout llThis, @NonNull TextView tvCancel,
      @NonNull TextView tvDelete, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivAll = ivAll;
    this.ivFuture = ivFuture;
    this.ivThis = ivThis;
    this.llAll = llAll;
    this.llFuture = llFuture;
    this.llThis = llThis;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBottomDeleteRepeatEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBottomDeleteRepeatEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params are built from it; attaching is done separately
    // below so the inflated root, not the parent, comes back.
    View root = inflater.inflate(R.layout.pop_bottom_delete_repeat_event, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBottomDeleteRepeatEventBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches rootView and all its descendants, so these views may sit at any depth
    // of the layout.
    missingId: {
      id = R.id.iv_all;
      ImageView ivAll = rootView.findViewById(id);
      if (ivAll == null) {
        break missingId;
      }

      id = R.id.iv_future;
      ImageView ivFuture = rootView.findViewById(id);
      if (ivFuture == null) {
        break missingId;
      }

      id = R.id.iv_this;
      ImageView ivThis = rootView.findViewById(id);
      if (ivThis == null) {
        break missingId;
      }

      id = R.id.ll_all;
      LinearLayout llAll = rootView.findViewById(id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_future;
      LinearLayout llFuture = rootView.findViewById(id);
      if (llFuture == null) {
        break missingId;
      }

      id = R.id.ll_this;
      LinearLayout llThis = rootView.findViewById(id);
      if (llThis == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // The root cast comes last here, so a wrongly typed root is found only after all nine
      // children were located, and throws ClassCastException.
      return new PopBottomDeleteRepeatEventBinding((LinearLayout) rootView, ivAll, ivFuture, ivThis,
          llAll, llFuture, llThis, tvCancel, tvDelete, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
