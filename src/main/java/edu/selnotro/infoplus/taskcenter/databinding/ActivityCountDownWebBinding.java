/*
 * Gives typed access to the activity_count_down_web layout: a confirm button, a toolbar included
 * from another layout, and a TaskCenterWebView. bind resolves the three IDs in order. It wraps the
 * toolbar's view in its own LayoutToolbarBinding, so the toolbar's children are reached through
 * that nested binding. The first missing ID ends binding with a NullPointerException naming it.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

public final class ActivityCountDownWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  /**
   * Nested binding for the included toolbar, built by LayoutToolbarBinding.bind from the view
   * found under R.id.toolbar, rather than the raw view.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TaskCenterWebView webView;

  private ActivityCountDownWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull LayoutToolbarBinding toolbar,
      @NonNull TaskCenterWebView webView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountDownWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountDownWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_count_down_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountDownWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its presence is checked here; its type and children
      // are left to LayoutToolbarBinding.bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs before web_view is looked up, so any failure inside the nested bind surfaces
      // before a missing web view would be reported.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.web_view;
      TaskCenterWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityCountDownWebBinding((ConstraintLayout) rootView, btnConfirm,
          binding_toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
