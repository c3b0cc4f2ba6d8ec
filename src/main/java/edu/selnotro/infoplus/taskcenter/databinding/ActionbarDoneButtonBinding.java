/*
 * Gives typed access to the actionbar_done_button layout: its FrameLayout root and the TextView
 * inside it. Both inflate overloads end in bind, which finds the TextView by ID and stops early
 * with a NullPointerException that names the ID if the TextView is absent. A binding that is
 * returned therefore never holds a null field.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActionbarDoneButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field holds the same object as rootView, exposed under the root's own ID name.
   */
  @NonNull
  public final FrameLayout actionbarDone;

  @NonNull
  public final TextView actionbarDoneTextview;

  private ActionbarDoneButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionbarDone, @NonNull TextView actionbarDoneTextview) {
    this.rootView = rootView;
    this.actionbarDone = actionbarDone;
    this.actionbarDoneTextview = actionbarDoneTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarDoneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarDoneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that addView below is the only attach. Passing the parent
    // still lets it supply layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.actionbar_done_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarDoneButtonBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block and is reported by its resource ID.
    int id;
    missingId: {
      // The root is itself the actionbar_done view, so it is cast instead of looked up. A root
      // that is not a FrameLayout throws ClassCastException.
      FrameLayout actionbarDone = (FrameLayout) rootView;

      id = R.id.actionbar_done_textview;
      TextView actionbarDoneTextview = rootView.findViewById(id);
      if (actionbarDoneTextview == null) {
        break missingId;
      }

      return new ActionbarDoneButtonBinding((FrameLayout) rootView, actionbarDone,
          actionbarDoneTextview);
    }
    // getResourceName returns the full package:type/entry name for the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
