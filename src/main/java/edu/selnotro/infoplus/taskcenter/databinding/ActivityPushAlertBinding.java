/*
 * Wraps the activity_push_alert layout, whose root ConstraintLayout also serves as the cl field.
 * bind takes cl directly from the root by cast, then looks up eight child views by id. It builds
 * the binding only when every lookup succeeds, so a returned binding has all nine public fields
 * non-null. The first missing id stops binding and is thrown by resource name in a
 * NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityPushAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object that getRoot returns; it is set from rootView without a lookup.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final WebView contentWebview;

  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  private ActivityPushAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl, @NonNull ConstraintLayout clContent,
      @NonNull WebView contentWebview, @NonNull LinearLayout flContent,
      @NonNull ImageView ivClose, @NonNull ImageView ivTop, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cl = cl;
    this.clContent = clContent;
    this.contentWebview = contentWebview;
    this.flContent = flContent;
    this.ivClose = ivClose;
    this.ivTop = ivTop;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false, so parent only contributes layout params. The root is added to parent
   * before bind runs, and only when attachToParent is true.
   */
  @NonNull
  public static ActivityPushAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_push_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushAlertBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is the cl view itself, so it needs no findViewById and no null check. The cast
      // throws ClassCastException before any id lookup runs if the root is not a ConstraintLayout.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      // From here, id is set before each lookup, so a break leaves it naming the view that was not
      // found. For example, if iv_close is missing, the first three lookups succeed and the
      // message names R.id.iv_close.
      id = R.id.cl_content;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.content_webview;
      WebView contentWebview = rootView.findViewById(id);
      if (contentWebview == null) {
        break missingId;
      }

      id = R.id.fl_content;
      LinearLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed both as the private root and as cl, so the two references point to one
      // object.
      return new ActivityPushAlertBinding((ConstraintLayout) rootView, cl, clContent, contentWebview,
          flContent, ivClose, ivTop, tvCancel, tvConfirm, tvTitle);
    }
    // Only a break reaches this line. getResourceName maps the stored integer id to its
    // package:type/name form so the exception text identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
