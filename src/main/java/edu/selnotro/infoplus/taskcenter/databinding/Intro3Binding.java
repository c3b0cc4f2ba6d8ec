/*
 * Wraps the root of the intro3 layout, a RelativeLayout with no child views exposed. Both inflate
 * methods end in bind, which checks for null and casts the root to RelativeLayout.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class Intro3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private Intro3Binding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Intro3Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Intro3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach, so bind receives the intro3 root rather than the parent.
    View root = inflater.inflate(R.layout.intro3, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Intro3Binding bind(@NonNull View rootView) {
    // Rejects null explicitly, since @NonNull is not checked when the code runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new Intro3Binding((RelativeLayout) rootView);
  }
}
