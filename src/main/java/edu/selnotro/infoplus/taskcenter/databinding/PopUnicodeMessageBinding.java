/*
 * Binds the pop_unicode_message layout to fields for two text views and a WebView under a
 * ConstraintLayout root. inflate creates the tree and hands its root to bind, which finds each
 * child by id and stops at the first one absent. The root is cast to ConstraintLayout only after
 * all three children are found.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class PopUnicodeMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvCancel;

  /**
   * This class only holds the reference and loads nothing into the WebView.
   */
  @NonNull
  public final WebView wvContent;

  private PopUnicodeMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAction, @NonNull TextView tvCancel, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.tvAction = tvAction;
    this.tvCancel = tvCancel;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUnicodeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUnicodeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that bind receives the inflated root; a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.pop_unicode_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUnicodeMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order tv_action, tv_cancel, wv_content, and id tracks the current one
      // so a break reports that name.
      id = R.id.tv_action;
      TextView tvAction = rootView.findViewById(R.id.tv_action);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.wv_content;
      WebView wvContent = rootView.findViewById(R.id.wv_content);
      if (wvContent == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type shows up as a ClassCastException only
      // when every child exists.
      return new PopUnicodeMessageBinding((ConstraintLayout) rootView, tvAction, tvCancel,
          wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
