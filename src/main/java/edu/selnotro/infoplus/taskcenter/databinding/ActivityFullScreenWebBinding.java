/*
 * Gives typed access to the one required view of activity_full_screen_web: a TaskCenterWebView
 * under a FrameLayout root. The inflate overloads load the layout and pass its root to bind, which
 * either builds the binding or throws with the missing id's resource name.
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

public final class ActivityFullScreenWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TaskCenterWebView contentWebView;

  private ActivityFullScreenWebBinding(@NonNull FrameLayout rootView,
      @NonNull TaskCenterWebView contentWebView) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching to parent is done by addView below, not by the inflater, so the view returned here
    // is the layout's own root, as bind needs.
    View root = inflater.inflate(R.layout.activity_full_screen_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullScreenWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_web_view;
      TaskCenterWebView contentWebView = rootView.findViewById(id);
      if (contentWebView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the lookup succeeds; a root of another type throws
      // ClassCastException here.
      return new ActivityFullScreenWebBinding((FrameLayout) rootView, contentWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
