/*
 * Binds the activity_oadoc_view layout under a LinearLayout root, giving typed access to its
 * toolbar, title row, form area, log area, progress bar, image and text views. The inflate methods
 * inflate the layout and call bind. bind looks up thirteen views in a fixed order and stops at the
 * first missing one, throwing a NullPointerException that names its ID. When all are found, it
 * builds the binding.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityOadocViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * form and logsViews are typed as LinearLayout, so ViewGroup methods such as addView can be
   * called on them without a cast.
   */
  @NonNull
  public final LinearLayout form;

  @NonNull
  public final AppCompatTextView formTitle;

  @NonNull
  public final LinearLayout logsViews;

  @NonNull
  public final ContentLoadingProgressBar progressFullText;

  @NonNull
  public final ImageView taskImage;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ConstraintLayout titleRow;

  /**
   * The toolbar is looked up directly as a Toolbar here. The pay-code bindings instead wrap their
   * included toolbar in a nested LayoutToolbarBinding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarSubmit;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final AppCompatTextView txtAssignTime;

  @NonNull
  public final AppCompatTextView txtTaskName;

  @NonNull
  public final AppCompatTextView txtViewFullText;

  /**
   * The constructor is private and only bind calls it, after checking that each of the thirteen
   * views is non-null.
   */
  private ActivityOadocViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout form,
      @NonNull AppCompatTextView formTitle, @NonNull LinearLayout logsViews,
      @NonNull ContentLoadingProgressBar progressFullText, @NonNull ImageView taskImage,
      @NonNull AppCompatTextView title, @NonNull ConstraintLayout titleRow,
      @NonNull Toolbar toolbar, @NonNull TextView tvToolbarSubmit, @NonNull TextView tvToolbarTitle,
      @NonNull AppCompatTextView txtAssignTime, @NonNull AppCompatTextView txtTaskName,
      @NonNull AppCompatTextView txtViewFullText) {
    this.rootView = rootView;
    this.form = form;
    this.formTitle = formTitle;
    this.logsViews = logsViews;
    this.progressFullText = progressFullText;
    this.taskImage = taskImage;
    this.title = title;
    this.titleRow = titleRow;
    this.toolbar = toolbar;
    this.tvToolbarSubmit = tvToolbarSubmit;
    this.tvToolbarTitle = tvToolbarTitle;
    this.txtAssignTime = txtAssignTime;
    this.txtTaskName = txtTaskName;
    this.txtViewFullText = txtViewFullText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOadocViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root's layout_ attributes are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOadocViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater never adds the root itself. Adding happens
    // only in the branch below.
    View root = inflater.inflate(R.layout.activity_oadoc_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOadocViewBinding bind(@NonNull View rootView) {
    // Each ID is stored before its lookup so a missing view can be named in the exception.
    int id;
    // If form is missing, nothing else is checked, and the exception names form even when later
    // views are missing too.
    missingId: {
      id = R.id.form;
      LinearLayout form = rootView.findViewById(id);
      if (form == null) {
        break missingId;
      }

      id = R.id.formTitle;
      AppCompatTextView formTitle = rootView.findViewById(id);
      if (formTitle == null) {
        break missingId;
      }

      id = R.id.logsViews;
      LinearLayout logsViews = rootView.findViewById(id);
      if (logsViews == null) {
        break missingId;
      }

      id = R.id.progressFullText;
      ContentLoadingProgressBar progressFullText = rootView.findViewById(id);
      if (progressFullText == null) {
        break missingId;
      }

      id = R.id.taskImage;
      ImageView taskImage = rootView.findViewById(id);
      if (taskImage == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleRow;
      ConstraintLayout titleRow = rootView.findViewById(id);
      if (titleRow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The ID tv_toolbar_submit maps to the field tvToolbarSubmit, with underscores turned into
      // camel case.
      id = R.id.tv_toolbar_submit;
      TextView tvToolbarSubmit = rootView.findViewById(id);
      if (tvToolbarSubmit == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.txtAssignTime;
      AppCompatTextView txtAssignTime = rootView.findViewById(id);
      if (txtAssignTime == null) {
        break missingId;
      }

      id = R.id.txtTaskName;
      AppCompatTextView txtTaskName = rootView.findViewById(id);
      if (txtTaskName == null) {
        break missingId;
      }

      id = R.id.txtViewFullText;
      AppCompatTextView txtViewFullText = rootView.findViewById(id);
      if (txtViewFullText == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups succeed. The cast requires the root to
      // be a LinearLayout.
      return new ActivityOadocViewBinding((LinearLayout) rootView, form, formTitle, logsViews,
          progressFullText, taskImage, title, titleRow, toolbar, tvToolbarSubmit, tvToolbarTitle,
          txtAssignTime, txtTaskName, txtViewFullText);
    }
    // getResourceName turns the numeric ID into a readable name such as
    // edu.selnotro.infoplus.taskcenter:id/form.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName runs only on this failure path, so a successful bind does no resource-name
    // work.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
