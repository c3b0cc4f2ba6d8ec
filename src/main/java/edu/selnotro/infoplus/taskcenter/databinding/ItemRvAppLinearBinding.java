/*
 * Binds the linear app list item, whose root is a LinearLayout holding two images and three text
 * views. The inflate methods load item_rv_app_linear and pass its root to bind. bind returns a
 * holder only when all five ids resolve; otherwise it throws and names the first one that is
 * missing.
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

public final class ItemRvAppLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivAppIconLinear;

  @NonNull
  public final TextView tvAppNameLinear;

  @NonNull
  public final TextView tvEn;

  @NonNull
  public final TextView tvTag;

  private ItemRvAppLinearBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivAppIconLinear, @NonNull TextView tvAppNameLinear,
      @NonNull TextView tvEn, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivAppIconLinear = ivAppIconLinear;
    this.tvAppNameLinear = tvAppNameLinear;
    this.tvEn = tvEn;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvAppLinearBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root has no parent-derived layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvAppLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rv_app_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvAppLinearBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // ids are checked in the order ivAdd, iv_appIcon_linear, tv_appName_linear, tvEn, tvTag. If
    // the first two exist but tv_appName_linear does not, the remaining two are never looked up.
    missingId: {
      id = R.id.ivAdd;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_appIcon_linear;
      ImageView ivAppIconLinear = rootView.findViewById(id);
      if (ivAppIconLinear == null) {
        break missingId;
      }

      id = R.id.tv_appName_linear;
      TextView tvAppNameLinear = rootView.findViewById(id);
      if (tvAppNameLinear == null) {
        break missingId;
      }

      id = R.id.tvEn;
      TextView tvEn = rootView.findViewById(id);
      if (tvEn == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemRvAppLinearBinding((LinearLayout) rootView, ivAdd, ivAppIconLinear,
          tvAppNameLinear, tvEn, tvTag);
    }
    // Converts the int in id back to its resource name, so the exception message names the missing
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
