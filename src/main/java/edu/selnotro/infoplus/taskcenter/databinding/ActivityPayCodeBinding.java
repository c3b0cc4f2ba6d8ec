/*
 * Binds the activity_pay_code layout, which has a ConstraintLayout root holding a FrameLayout
 * named container and an included toolbar. bind finds container first, then the toolbar view,
 * wraps the toolbar in a nested LayoutToolbarBinding, and builds the binding. A missing view
 * raises a NullPointerException with its resource name.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityPayCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the message-center binding, container here is a child found by ID, not the root itself.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivityPayCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pay_code, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayCodeBinding bind(@NonNull View rootView) {
    // Each ID is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // container is checked before the toolbar, so when both are absent the error names
      // container.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Exceptions from the nested bind propagate unchanged out of this method.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityPayCodeBinding((ConstraintLayout) rootView, container, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
