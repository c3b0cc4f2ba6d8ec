/*
 * Binds R.layout.activity_totp. inflate creates the tree under a ConstraintLayout root, and bind
 * fetches nine views in a fixed order, failing on the first absent one with its resource name. The
 * toolbar view is wrapped in a LayoutToolbarBinding rather than stored directly. groupNoTotp is a
 * ConstraintLayout Group, which applies its own visibility to the views listed as its references
 * in the layout.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityTotpBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, unlike the LinearLayout roots of the other bindings, so the cast in
   * bind requires that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdd;

  /**
   * A Group is a helper rather than a drawn widget, but it is a View in the tree, so findViewById
   * still finds it.
   */
  @NonNull
  public final Group groupNoTotp;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivNoTotp;

  @NonNull
  public final RelativeLayout rlHint;

  @NonNull
  public final RecyclerView rvTotp;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvNoTotp;

  private ActivityTotpBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabAdd, @NonNull Group groupNoTotp, @NonNull ImageView ivGo,
      @NonNull ImageView ivInfo, @NonNull ImageView ivNoTotp, @NonNull RelativeLayout rlHint,
      @NonNull RecyclerView rvTotp, @NonNull LayoutToolbarBinding toolbar,
      @NonNull TextView tvNoTotp) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.groupNoTotp = groupNoTotp;
    this.ivGo = ivGo;
    this.ivInfo = ivInfo;
    this.ivNoTotp = ivNoTotp;
    this.rlHint = rlHint;
    this.rvTotp = rvTotp;
    this.toolbar = toolbar;
    this.tvNoTotp = tvNoTotp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTotpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTotpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the ConstraintLayout root itself. Attaching to parent,
    // which must then be non-null, is done next.
    View root = inflater.inflate(R.layout.activity_totp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTotpBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fab_add;
      FloatingActionButton fabAdd = rootView.findViewById(id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.groupNoTotp;
      Group groupNoTotp = rootView.findViewById(id);
      if (groupNoTotp == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView ivGo = rootView.findViewById(id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = rootView.findViewById(id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ivNoTotp;
      ImageView ivNoTotp = rootView.findViewById(id);
      if (ivNoTotp == null) {
        break missingId;
      }

      id = R.id.rlHint;
      RelativeLayout rlHint = rootView.findViewById(id);
      if (rlHint == null) {
        break missingId;
      }

      id = R.id.rvTotp;
      RecyclerView rvTotp = rootView.findViewById(id);
      if (rvTotp == null) {
        break missingId;
      }

      // Fetched as a plain View and then wrapped. Exceptions from LayoutToolbarBinding.bind
      // propagate unchanged.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tvNoTotp;
      TextView tvNoTotp = rootView.findViewById(id);
      if (tvNoTotp == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new ActivityTotpBinding((ConstraintLayout) rootView, fabAdd, groupNoTotp, ivGo, ivInfo,
          ivNoTotp, rlHint, rvTotp, binding_toolbar, tvNoTotp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
