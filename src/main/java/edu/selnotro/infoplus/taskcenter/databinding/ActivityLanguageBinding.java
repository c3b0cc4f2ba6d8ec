/*
 * Holds typed references to the views of the activity_language layout, so callers reach them
 * through final fields instead of repeated lookups. Both inflate methods inflate the layout and
 * end in bind, and callers can also pass an already inflated root straight to bind. bind checks
 * twelve required views in a fixed order and builds the object only when all of them are found.
 * The root itself must be a LinearLayout. getRoot hands back that same root.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityLanguageBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed only through getRoot. It is the same view object
   * that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and set once in the constructor, so a binding always refers
   * to the views of the one tree it was built from.
   */
  @NonNull
  public final ConstraintLayout clCn;

  @NonNull
  public final ConstraintLayout clEn;

  @NonNull
  public final ConstraintLayout clSystem;

  @NonNull
  public final ImageView ivCnCheck;

  @NonNull
  public final ImageView ivEnCheck;

  @NonNull
  public final ImageView ivSystemCheck;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCn;

  @NonNull
  public final TextView tvEn;

  @NonNull
  public final TextView tvSystem;

  @NonNull
  public final TextView tvToolbarDone;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed that
   * every argument is non-null.
   */
  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clCn,
      @NonNull ConstraintLayout clEn, @NonNull ConstraintLayout clSystem,
      @NonNull ImageView ivCnCheck, @NonNull ImageView ivEnCheck, @NonNull ImageView ivSystemCheck,
      @NonNull Toolbar toolbar, @NonNull TextView tvCn, @NonNull TextView tvEn,
      @NonNull TextView tvSystem, @NonNull TextView tvToolbarDone, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.clCn = clCn;
    this.clEn = clEn;
    this.clSystem = clSystem;
    this.ivCnCheck = ivCnCheck;
    this.ivEnCheck = ivEnCheck;
    this.ivSystemCheck = ivSystemCheck;
    this.toolbar = toolbar;
    this.tvCn = tvCn;
    this.tvEn = tvEn;
    this.tvSystem = tvSystem;
    this.tvToolbarDone = tvToolbarDone;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with no parent and no attachment, so the root's layout_
    // attributes are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below, so the parent only
    // supplies layout parameters to the inflated root.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Each ID is stored before its lookup so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the ID that failed.
    missingId: {
      // Lookups run in this order, so if both clEn and toolbar were absent, the error would name
      // clEn because it is checked first.
      id = R.id.clCn;
      ConstraintLayout clCn = rootView.findViewById(id);
      if (clCn == null) {
        break missingId;
      }

      id = R.id.clEn;
      ConstraintLayout clEn = rootView.findViewById(id);
      if (clEn == null) {
        break missingId;
      }

      id = R.id.clSystem;
      ConstraintLayout clSystem = rootView.findViewById(id);
      if (clSystem == null) {
        break missingId;
      }

      id = R.id.ivCnCheck;
      ImageView ivCnCheck = rootView.findViewById(id);
      if (ivCnCheck == null) {
        break missingId;
      }

      id = R.id.ivEnCheck;
      ImageView ivEnCheck = rootView.findViewById(id);
      if (ivEnCheck == null) {
        break missingId;
      }

      id = R.id.ivSystemCheck;
      ImageView ivSystemCheck = rootView.findViewById(id);
      if (ivSystemCheck == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCn;
      TextView tvCn = rootView.findViewById(id);
      if (tvCn == null) {
        break missingId;
      }

      id = R.id.tvEn;
      TextView tvEn = rootView.findViewById(id);
      if (tvEn == null) {
        break missingId;
      }

      id = R.id.tvSystem;
      TextView tvSystem = rootView.findViewById(id);
      if (tvSystem == null) {
        break missingId;
      }

      // The layout ID is tv_toolbar_done while the field is tvToolbarDone, so the field name is
      // the ID with its underscores turned into camel case.
      id = R.id.tv_toolbar_done;
      TextView tvToolbarDone = rootView.findViewById(id);
      if (tvToolbarDone == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // This line is reached only when all twelve lookups succeed. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityLanguageBinding((LinearLayout) rootView, clCn, clEn, clSystem, ivCnCheck,
          ivEnCheck, ivSystemCheck, toolbar, tvCn, tvEn, tvSystem, tvToolbarDone, tvToolbarTitle);
    }
    // This line is reached only through a break, so id always holds the first ID that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example
    // edu.selnotro.infoplus.taskcenter:id/clCn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
