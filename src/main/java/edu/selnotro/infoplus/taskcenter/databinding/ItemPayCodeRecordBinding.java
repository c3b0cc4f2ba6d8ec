/*
 * Holds direct references to the fourteen child views of the pay code record item layout, plus the
 * ConstraintLayout at its root. The children are three guidelines, an image, a linear container
 * and nine text views. Instances come only from bind, which the inflate methods reach after
 * inflating. bind checks each id in a fixed order and either returns a complete holder or throws,
 * and every field is final and set once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemPayCodeRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guide2;

  @NonNull
  public final Guideline guide3;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDiff;

  @NonNull
  public final TextView tvEntryTime;

  @NonNull
  public final TextView tvMerchant;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvRefundTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTransTime;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked that none of these arguments is null.
   */
  private ItemPayCodeRecordBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guide1,
      @NonNull Guideline guide2, @NonNull Guideline guide3, @NonNull ImageView ivDetail,
      @NonNull LinearLayout llDetail, @NonNull TextView tvAmount, @NonNull TextView tvDetail,
      @NonNull TextView tvDiff, @NonNull TextView tvEntryTime, @NonNull TextView tvMerchant,
      @NonNull TextView tvPayType, @NonNull TextView tvRefundTime, @NonNull TextView tvStatus,
      @NonNull TextView tvTransTime) {
    this.rootView = rootView;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.guide3 = guide3;
    this.ivDetail = ivDetail;
    this.llDetail = llDetail;
    this.tvAmount = tvAmount;
    this.tvDetail = tvDetail;
    this.tvDiff = tvDiff;
    this.tvEntryTime = tvEntryTime;
    this.tvMerchant = tvMerchant;
    this.tvPayType = tvPayType;
    this.tvRefundTime = tvRefundTime;
    this.tvStatus = tvStatus;
    this.tvTransTime = tvTransTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayCodeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's parent-dependent layout attributes from the XML are not
    // turned into layout params. Use the three-argument form when the target container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayCodeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is requested, so the inflater returns the layout root
    // itself rather than the parent. bind expects that layout root.
    View root = inflater.inflate(R.layout.item_pay_code_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayCodeRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if guide1 through
    // tvDetail are found but tvDiff is absent, id holds R.id.tvDiff when the block is left, and
    // the exception names that entry.
    missingId: {
      id = R.id.guide1;
      Guideline guide1 = rootView.findViewById(id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide2;
      Guideline guide2 = rootView.findViewById(id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.guide3;
      Guideline guide3 = rootView.findViewById(id);
      if (guide3 == null) {
        break missingId;
      }

      id = R.id.ivDetail;
      ImageView ivDetail = rootView.findViewById(id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.llDetail;
      LinearLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvDiff;
      TextView tvDiff = rootView.findViewById(id);
      if (tvDiff == null) {
        break missingId;
      }

      id = R.id.tvEntryTime;
      TextView tvEntryTime = rootView.findViewById(id);
      if (tvEntryTime == null) {
        break missingId;
      }

      id = R.id.tvMerchant;
      TextView tvMerchant = rootView.findViewById(id);
      if (tvMerchant == null) {
        break missingId;
      }

      id = R.id.tvPayType;
      TextView tvPayType = rootView.findViewById(id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tvRefundTime;
      TextView tvRefundTime = rootView.findViewById(id);
      if (tvRefundTime == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTransTime;
      TextView tvTransTime = rootView.findViewById(id);
      if (tvTransTime == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. A root of another type would throw
      // ClassCastException here instead of the missing-view exception.
      return new ItemPayCodeRecordBinding((ConstraintLayout) rootView, guide1, guide2, guide3,
          ivDetail, llDetail, tvAmount, tvDetail, tvDiff, tvEntryTime, tvMerchant, tvPayType,
          tvRefundTime, tvStatus, tvTransTime);
    }
    // getResourceName turns the numeric id back into its resource name for the message. Only the
    // first missing view is reported, not all of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
