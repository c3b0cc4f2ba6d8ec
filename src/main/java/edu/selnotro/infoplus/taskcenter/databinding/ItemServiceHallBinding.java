/*
 * Binds the item_service_hall layout: a ConstraintLayout root holding an inner content layout, a
 * guideline, two images and an app-name text view. The inflate overloads create the tree and hand
 * it to bind, which casts the root and then looks up the five children in order. The root is
 * stored twice, as rootView and as cl, so both fields always refer to the same view.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemServiceHallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final AppCompatTextView tvAppName;

  private ItemServiceHallBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl,
      @NonNull ConstraintLayout clContent, @NonNull Guideline guideline,
      @NonNull ImageView ivAppIcon, @NonNull ImageView ivDelete,
      @NonNull AppCompatTextView tvAppName) {
    this.rootView = rootView;
    this.cl = cl;
    this.clContent = clContent;
    this.guideline = guideline;
    this.ivAppIcon = ivAppIcon;
    this.ivDelete = ivDelete;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceHallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceHallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Returning the inflated root rather than the parent
    // is what lets bind cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_service_hall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceHallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Done before any lookup, so a root of the wrong type fails with ClassCastException rather
      // than a missing-view error.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      // Lookups run in this order, and the first one to return null ends the block. For example,
      // with cl_content present and guideline missing, the message names guideline.
      id = R.id.cl_content;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivAppIcon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppCompatTextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      return new ItemServiceHallBinding((ConstraintLayout) rootView, cl, clContent, guideline,
          ivAppIcon, ivDelete, tvAppName);
    }
    // Reached only by a break, after id has been set to the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
