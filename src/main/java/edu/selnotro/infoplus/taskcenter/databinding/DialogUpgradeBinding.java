/*
 * Collects the eleven views of the dialog_upgrade layout under its ConstraintLayout root into
 * typed fields. They include a CardView container, a title image, a content LinearLayout, a
 * WebView for content, and cancel, close, confirm, feature-title, force-hint and title texts. The
 * two inflate overloads produce the tree and call bind, which looks up each id in turn and refuses
 * to build the binding if any is missing. The upgrade dialog code then configures these views
 * through the fields, including loading content into the WebView.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class DialogUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here the CardView is a child of the root, unlike dialog_permission, where the CardView is the
   * root itself.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvFeatureTitle;

  @NonNull
  public final TextView tvForceHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewMargin;

  /**
   * Typed as android.webkit.WebView, so loading and configuration calls are made on this field
   * without a cast.
   */
  @NonNull
  public final WebView wvContent;

  /**
   * All eleven children are passed by position; several share the TextView type, so the argument
   * order in bind must match this list exactly.
   */
  private DialogUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView ivTitle, @NonNull LinearLayout llContent, @NonNull TextView tvCancel,
      @NonNull TextView tvClose, @NonNull TextView tvConfirm, @NonNull TextView tvFeatureTitle,
      @NonNull TextView tvForceHint, @NonNull TextView tvTitle, @NonNull View viewMargin,
      @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivTitle = ivTitle;
    this.llContent = llContent;
    this.tvCancel = tvCancel;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvFeatureTitle = tvFeatureTitle;
    this.tvForceHint = tvForceHint;
    this.tvTitle = tvTitle;
    this.viewMargin = viewMargin;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; with a parent and false, the root
    // receives params for that parent but is not added.
    View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null breaks out with id naming that view.
    missingId: {
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_feature_title;
      TextView tvFeatureTitle = rootView.findViewById(id);
      if (tvFeatureTitle == null) {
        break missingId;
      }

      id = R.id.tvForceHint;
      TextView tvForceHint = rootView.findViewById(id);
      if (tvForceHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_margin;
      View viewMargin = rootView.findViewById(id);
      if (viewMargin == null) {
        break missingId;
      }

      // A WebView is constructed during inflation, so an error from creating it shows up in
      // inflate, not in this lookup.
      id = R.id.wvContent;
      WebView wvContent = rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, so bind throws ClassCastException for a root of
      // another type.
      return new DialogUpgradeBinding((ConstraintLayout) rootView, cardView, ivTitle, llContent,
          tvCancel, tvClose, tvConfirm, tvFeatureTitle, tvForceHint, tvTitle, viewMargin, wvContent);
    }
    // getResourceName resolves the recorded id to its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
