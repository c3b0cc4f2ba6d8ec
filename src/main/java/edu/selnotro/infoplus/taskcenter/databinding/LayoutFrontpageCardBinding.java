/*
 * Wraps the layout_frontpage_card layout, whose FrameLayout root holds a single TaskCenterWebView;
 * inflate creates the tree and bind checks for that view and stores both.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

public final class LayoutFrontpageCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only descendant looked up; bind fails if no view in the tree carries the webViewCard id.
   */
  @NonNull
  public final TaskCenterWebView webViewCard;

  private LayoutFrontpageCardBinding(@NonNull FrameLayout rootView,
      @NonNull TaskCenterWebView webViewCard) {
    this.rootView = rootView;
    this.webViewCard = webViewCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFrontpageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFrontpageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_frontpage_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFrontpageCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.webViewCard;
      TaskCenterWebView webViewCard = rootView.findViewById(id);
      if (webViewCard == null) {
        break missingId;
      }

      // Requires the bound root to be a FrameLayout; getRoot returns it with that type.
      return new LayoutFrontpageCardBinding((FrameLayout) rootView, webViewCard);
    }
    // With a single lookup, id here always names webViewCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
