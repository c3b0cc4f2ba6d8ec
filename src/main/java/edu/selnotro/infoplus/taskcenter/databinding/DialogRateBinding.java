/*
 * Exposes the six views of the dialog_rate layout as typed fields. They are a close icon, a remark
 * EditText, a ScaleRatingBar from com.willy.ratingbar, a title and cancel and confirm texts, under
 * a ConstraintLayout root. Creation always passes through bind, either directly with an existing
 * root or via the inflate overloads. bind checks every id in turn and builds the instance only
 * when all six are found. Code that shows the rating dialog reads the rating and the remark
 * through these fields.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.willy.ratingbar.ScaleRatingBar;

import edu.selnotro.infoplus.taskcenter.R;

public final class DialogRateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ScaleRatingBar ratingBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private DialogRateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull EditText etRemark, @NonNull ScaleRatingBar ratingBar, @NonNull TextView title,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.close = close;
    this.etRemark = etRemark;
    this.ratingBar = ratingBar;
    this.title = title;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; when attachToParent is true a non-null parent is
    // required, because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving the labelled block with break skips the constructor and falls through to the throw,
    // with id naming the view that was not found.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // The resource id is in snake_case (et_remark) while the field is camelCase, so a layout
      // rename has to change both this reference and the field name.
      id = R.id.et_remark;
      EditText etRemark = rootView.findViewById(id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      // A ScaleRatingBar is required, so a layout that swaps in another rating widget under
      // rating_bar fails with ClassCastException on this assignment.
      ScaleRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, so bind fails for a view
      // tree from a different layout.
      return new DialogRateBinding((ConstraintLayout) rootView, close, etRemark, ratingBar, title,
          tvCancel, tvConfirm);
    }
    // A NullPointerException signals the missing view, naming it by resource name instead of by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
