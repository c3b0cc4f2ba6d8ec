/*
 * Wraps the root of the intro1 layout, a LinearLayout with no child views exposed. inflate builds
 * the tree and passes it to bind, which only checks for null and casts the root.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class Intro1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private Intro1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach; the caller adds the root where needed.
   */
  @NonNull
  public static Intro1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Intro1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here, so bind always receives the intro1 root itself; attaching
    // follows.
    View root = inflater.inflate(R.layout.intro1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Intro1Binding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and is not enforced when the code runs, so this explicit
    // check turns a null argument into an immediate NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a LinearLayout.
    return new Intro1Binding((LinearLayout) rootView);
  }
}
