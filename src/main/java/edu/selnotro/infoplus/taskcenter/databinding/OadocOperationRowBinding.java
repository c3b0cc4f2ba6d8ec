/*
 * Holds typed references to the views of the oadoc_operation_row layout: a LinearLayout root with
 * one EditText and four TextViews. inflate creates the tree from the resource and calls bind, or
 * bind runs on a tree that already exists. bind checks each of the five ids in order and throws at
 * the first missing one, so every public field of a built instance is non-null.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class OadocOperationRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText operationEditText;

  @NonNull
  public final TextView operationMore;

  @NonNull
  public final TextView operationMoreValues;

  /**
   * Typed as TextView, so the view under operationSpinner must be a TextView or one of its
   * subclasses for bind's assignment to succeed.
   */
  @NonNull
  public final TextView operationSpinner;

  @NonNull
  public final TextView operationTitle;

  private OadocOperationRowBinding(@NonNull LinearLayout rootView,
      @NonNull EditText operationEditText, @NonNull TextView operationMore,
      @NonNull TextView operationMoreValues, @NonNull TextView operationSpinner,
      @NonNull TextView operationTitle) {
    this.rootView = rootView;
    this.operationEditText = operationEditText;
    this.operationMore = operationMore;
    this.operationMoreValues = operationMoreValues;
    this.operationSpinner = operationSpinner;
    this.operationTitle = operationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OadocOperationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OadocOperationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and returns the LinearLayout root; when attachToParent is true the root
    // is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.oadoc_operation_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OadocOperationRowBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched so the exception can name the first missing view.
    int id;
    missingId: {
      id = R.id.operationEditText;
      EditText operationEditText = rootView.findViewById(R.id.operationEditText);
      if (operationEditText == null) {
        break missingId;
      }

      id = R.id.operationMore;
      TextView operationMore = rootView.findViewById(R.id.operationMore);
      if (operationMore == null) {
        break missingId;
      }

      id = R.id.operationMoreValues;
      TextView operationMoreValues = rootView.findViewById(R.id.operationMoreValues);
      if (operationMoreValues == null) {
        break missingId;
      }

      id = R.id.operationSpinner;
      TextView operationSpinner = rootView.findViewById(R.id.operationSpinner);
      if (operationSpinner == null) {
        break missingId;
      }

      id = R.id.operationTitle;
      TextView operationTitle = rootView.findViewById(R.id.operationTitle);
      if (operationTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new OadocOperationRowBinding((LinearLayout) rootView, operationEditText, operationMore,
          operationMoreValues, operationSpinner, operationTitle);
    }
    // getResourceName resolves the numeric id to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
