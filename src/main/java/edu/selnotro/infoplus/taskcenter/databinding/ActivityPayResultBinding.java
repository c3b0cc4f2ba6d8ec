/*
 * Wraps the activity_pay_result layout in an object whose final fields point at its views. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up fifteen views by
 * id in a fixed order and calls the private constructor only after every lookup succeeds, so a
 * returned binding never holds a null field. The first failed lookup stops binding and throws a
 * NullPointerException carrying that id's resource name. A root that is not a ConstraintLayout
 * fails the cast once all lookups have passed. Fields are assigned once, so callers see the same
 * view objects for the binding's lifetime.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.ArcImageView;

public final class ActivityPayResultBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached only through getRoot, which returns it
   * typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArcImageView arcIv;

  @NonNull
  public final Button btnConfirm;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the views it
   * references in the layout.
   */
  @NonNull
  public final Group group1;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDiff;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPlace;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ActivityPayResultBinding(@NonNull ConstraintLayout rootView, @NonNull ArcImageView arcIv,
      @NonNull Button btnConfirm, @NonNull Group group1, @NonNull ImageView ivBack,
      @NonNull ImageView ivStatus, @NonNull View line1, @NonNull View line2,
      @NonNull TextView tvAmount, @NonNull TextView tvContent, @NonNull TextView tvDiff,
      @NonNull TextView tvHint1, @NonNull TextView tvHint2, @NonNull TextView tvLocation,
      @NonNull TextView tvPlace, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.arcIv = arcIv;
    this.btnConfirm = btnConfirm;
    this.group1 = group1;
    this.ivBack = ivBack;
    this.ivStatus = ivStatus;
    this.line1 = line1;
    this.line2 = line2;
    this.tvAmount = tvAmount;
    this.tvContent = tvContent;
    this.tvDiff = tvDiff;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvLocation = tvLocation;
    this.tvPlace = tvPlace;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false here, so parent only supplies layout params during inflation.
   * When attachToParent is true, the root is added to parent before bind runs. When it is false,
   * the tree stays detached and the caller must attach it.
   */
  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so each required view may sit at any
   * depth under the root.
   */
  @NonNull
  public static ActivityPayResultBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Because id is reassigned before each search, a break carries the failing id out of the
    // block. For example, with no btnConfirm in the tree, arcIv resolves, id becomes
    // R.id.btnConfirm, the lookup returns null, and control jumps to the throw with that id.
    missingId: {
      id = R.id.arcIv;
      ArcImageView arcIv = rootView.findViewById(id);
      if (arcIv == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.group1;
      Group group1 = rootView.findViewById(id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDiff;
      TextView tvDiff = rootView.findViewById(id);
      if (tvDiff == null) {
        break missingId;
      }

      id = R.id.tvHint1;
      TextView tvHint1 = rootView.findViewById(id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tvHint2;
      TextView tvHint2 = rootView.findViewById(id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvPlace;
      TextView tvPlace = rootView.findViewById(id);
      if (tvPlace == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only here, after all fifteen lookups have succeeded.
      return new ActivityPayResultBinding((ConstraintLayout) rootView, arcIv, btnConfirm, group1,
          ivBack, ivStatus, line1, line2, tvAmount, tvContent, tvDiff, tvHint1, tvHint2, tvLocation,
          tvPlace, tvStatus);
    }
    // Reached only through a break. getResourceName turns the integer id into its
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
