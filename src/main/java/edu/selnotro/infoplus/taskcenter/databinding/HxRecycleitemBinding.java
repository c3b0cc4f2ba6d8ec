/*
 * Holds typed references to the views of the hx_recycleitem layout: a LinearLayout root, a text
 * and a line view. bind finds the two children by id and takes the root itself as ryLl, so ryLl
 * and getRoot return the same object. The inflate methods create the tree and pass it to bind,
 * which throws an exception naming the first child id it could not find.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class HxRecycleitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recycleItemTx;

  /**
   * Typed as plain View, so any view class under recycle_itemline is accepted.
   */
  @NonNull
  public final View recycleItemline;

  /**
   * Same object as rootView; bind sets it from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout ryLl;

  private HxRecycleitemBinding(@NonNull LinearLayout rootView, @NonNull TextView recycleItemTx,
      @NonNull View recycleItemline, @NonNull LinearLayout ryLl) {
    this.rootView = rootView;
    this.recycleItemTx = recycleItemTx;
    this.recycleItemline = recycleItemline;
    this.ryLl = ryLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root; the caller sets its layout params when adding it to a container.
   */
  @NonNull
  public static HxRecycleitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HxRecycleitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below so bind always gets this layout's root, not the parent.
    View root = inflater.inflate(R.layout.hx_recycleitem, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HxRecycleitemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recycle_item_tx;
      TextView recycleItemTx = rootView.findViewById(id);
      if (recycleItemTx == null) {
        break missingId;
      }

      id = R.id.recycle_itemline;
      View recycleItemline = rootView.findViewById(id);
      if (recycleItemline == null) {
        break missingId;
      }

      // No id is recorded for this step because the root is used directly; if rootView is not a
      // LinearLayout, the cast throws ClassCastException.
      LinearLayout ryLl = (LinearLayout) rootView;

      return new HxRecycleitemBinding((LinearLayout) rootView, recycleItemTx, recycleItemline,
          ryLl);
    }
    // id is the first of the two lookups that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
