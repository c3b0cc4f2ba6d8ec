/*
 * Binds the app grid item layout, whose ConstraintLayout root holds a guideline, an icon image and
 * an app name view of the project's own AutoLineTextView type. bind resolves the three children in
 * order and returns a holder with final references. If an id is not found, it throws and names the
 * first such id.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.AutoLineTextView;

public final class ItemRvAppGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final AutoLineTextView tvAppName;

  private ItemRvAppGridBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView ivAppIcon, @NonNull AutoLineTextView tvAppName) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivAppIcon = ivAppIcon;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvAppGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvAppGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params during inflation. The view is attached on the
    // next lines only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_rv_app_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvAppGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_appIcon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_appName;
      // findViewById casts to the variable's type, so the view at tv_appName must be an
      // AutoLineTextView or a subclass. Otherwise this line throws ClassCastException instead of
      // reaching the missing-view path.
      AutoLineTextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views, so every field of the new
      // holder is set.
      return new ItemRvAppGridBinding((ConstraintLayout) rootView, guideline, ivAppIcon, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
