/*
 * Gives typed access to the actionbar_discard_button layout: its FrameLayout root and the TextView
 * inside it. Both inflate overloads end in bind, which finds the TextView by ID and stops early
 * with a NullPointerException that names the ID if the TextView is absent. As a result, every
 * field of a returned binding is non-null.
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

public final class ActionbarDiscardButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field holds the same object as rootView, exposed under the root's own ID name.
   */
  @NonNull
  public final FrameLayout actionbarDiscard;

  @NonNull
  public final TextView actionbarDiscardTextview;

  private ActionbarDiscardButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionbarDiscard, @NonNull TextView actionbarDiscardTextview) {
    this.rootView = rootView;
    this.actionbarDiscard = actionbarDiscard;
    this.actionbarDiscardTextview = actionbarDiscardTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarDiscardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarDiscardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that addView below is the only attach. Passing the parent
    // still lets it supply layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.actionbar_discard_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarDiscardButtonBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block and is reported by its resource ID.
    int id;
    missingId: {
      // The root is itself the actionbar_discard view, so it is cast instead of looked up. A root
      // of any other type throws ClassCastException.
      FrameLayout actionbarDiscard = (FrameLayout) rootView;

      id = R.id.actionbar_discard_textview;
      TextView actionbarDiscardTextview = rootView.findViewById(id);
      if (actionbarDiscardTextview == null) {
        break missingId;
      }

      return new ActionbarDiscardButtonBinding((FrameLayout) rootView, actionbarDiscard,
          actionbarDiscardTextview);
    }
    // getResourceName returns the full package:type/entry name, so the message points straight at
    // the missing layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
