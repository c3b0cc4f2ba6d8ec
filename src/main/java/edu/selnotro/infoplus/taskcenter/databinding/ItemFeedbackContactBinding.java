/*
 * Binds the item_feedback_contact layout: a ConstraintLayout root, also exposed as the cl field,
 * with mail and phone images, a name text view and a plain View whose id is view. inflate
 * delegates to bind, which checks the four children in order and throws a NullPointerException
 * naming the first id it did not find.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemFeedbackContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView ivMail;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View view;

  private ItemFeedbackContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl, @NonNull ImageView ivMail, @NonNull ImageView ivPhone,
      @NonNull TextView tvName, @NonNull View view) {
    this.rootView = rootView;
    this.cl = cl;
    this.ivMail = ivMail;
    this.ivPhone = ivPhone;
    this.tvName = tvName;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated item is returned and the parent only contributes layout
    // params. The addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.item_feedback_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackContactBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is reused as cl, so this cast needs no lookup. A root of another type throws
      // ClassCastException before any id is checked.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.ivMail;
      ImageView ivMail = rootView.findViewById(id);
      if (ivMail == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view;
      // This child is typed only as View, so any widget with this id passes the lookup.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ItemFeedbackContactBinding((ConstraintLayout) rootView, cl, ivMail, ivPhone,
          tvName, view);
    }
    // Example: if both images are found but the name text is not, id is R.id.tvName at the break,
    // and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
