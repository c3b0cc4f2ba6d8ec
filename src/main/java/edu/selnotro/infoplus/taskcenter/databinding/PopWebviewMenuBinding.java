/*
 * Binds the pop_webview_menu layout: a ConstraintLayout root holding a BubbleLayout, three
 * ConstraintLayout groups, three ImageViews and three TextViews named to match those groups, and
 * two plain Views. inflate creates the tree and calls bind, which looks up all twelve descendants
 * by id in a fixed order. bind returns them in a new instance or throws for the first absent one.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.widget.BubbleLayout;

import edu.selnotro.infoplus.taskcenter.R;

public final class PopWebviewMenuBinding implements ViewBinding {
  /**
   * Unlike the home settings popup, the root here is a ConstraintLayout and the BubbleLayout is a
   * descendant found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root rather than being the root, so a layout without a bubble id makes
   * bind throw.
   */
  @NonNull
  public final BubbleLayout bubble;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ConstraintLayout clMini;

  @NonNull
  public final ConstraintLayout clRefresh;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivMini;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvMini;

  @NonNull
  public final TextView tvRefresh;

  /**
   * Plain View fields: any view type carrying these ids satisfies bind.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine1;

  /**
   * Private; bind is the only caller and passes only views it has already null-checked.
   */
  private PopWebviewMenuBinding(@NonNull ConstraintLayout rootView, @NonNull BubbleLayout bubble,
      @NonNull ConstraintLayout clFeedback, @NonNull ConstraintLayout clMini,
      @NonNull ConstraintLayout clRefresh, @NonNull ImageView ivFeedback, @NonNull ImageView ivMini,
      @NonNull ImageView ivRefresh, @NonNull TextView tvFeedback, @NonNull TextView tvMini,
      @NonNull TextView tvRefresh, @NonNull View viewLine, @NonNull View viewLine1) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.clFeedback = clFeedback;
    this.clMini = clMini;
    this.clRefresh = clRefresh;
    this.ivFeedback = ivFeedback;
    this.ivMini = ivMini;
    this.ivRefresh = ivRefresh;
    this.tvFeedback = tvFeedback;
    this.tvMini = tvMini;
    this.tvRefresh = tvRefresh;
    this.viewLine = viewLine;
    this.viewLine1 = viewLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWebviewMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWebviewMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; the addView below does the attaching and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_webview_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWebviewMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups follow field order, bubble first and viewLine1 last; with clMini and tvRefresh both
    // missing, the break at clMini leaves id naming it and tvRefresh is never checked.
    missingId: {
      id = R.id.bubble;
      BubbleLayout bubble = rootView.findViewById(id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.clFeedback;
      ConstraintLayout clFeedback = rootView.findViewById(id);
      if (clFeedback == null) {
        break missingId;
      }

      id = R.id.clMini;
      ConstraintLayout clMini = rootView.findViewById(id);
      if (clMini == null) {
        break missingId;
      }

      id = R.id.clRefresh;
      ConstraintLayout clRefresh = rootView.findViewById(id);
      if (clRefresh == null) {
        break missingId;
      }

      id = R.id.ivFeedback;
      ImageView ivFeedback = rootView.findViewById(id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.ivMini;
      ImageView ivMini = rootView.findViewById(id);
      if (ivMini == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvMini;
      TextView tvMini = rootView.findViewById(id);
      if (tvMini == null) {
        break missingId;
      }

      id = R.id.tvRefresh;
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated or supplied root is not a ConstraintLayout.
      return new PopWebviewMenuBinding((ConstraintLayout) rootView, bubble, clFeedback, clMini,
          clRefresh, ivFeedback, ivMini, ivRefresh, tvFeedback, tvMini, tvRefresh, viewLine,
          viewLine1);
    }
    // Converts the recorded id to its resource name, so the message names the first missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
