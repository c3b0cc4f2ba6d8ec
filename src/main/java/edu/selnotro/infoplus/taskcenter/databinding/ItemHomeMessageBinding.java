/*
 * Wraps one inflated message item layout and exposes its two text views as final fields, so
 * callers reach them without repeated lookups. Both inflate methods load the layout and hand its
 * root to bind, which finds each child by id and builds the holder. bind can also be called on a
 * view inflated elsewhere.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemHomeMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessageContent;

  @NonNull
  public final TextView tvMessageTime;

  private ItemHomeMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMessageContent, @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
    this.tvMessageContent = tvMessageContent;
    this.tvMessageTime = tvMessageTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params, and attaching is
    // left to the next step. When attachToParent is true, the parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_home_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor. id keeps the last id
    // tried, so if the content view is found but the time view is not, the exception names
    // tv_message_time.
    missingId: {
      id = R.id.tv_message_content;
      TextView tvMessageContent = rootView.findViewById(id);
      if (tvMessageContent == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = rootView.findViewById(id);
      if (tvMessageTime == null) {
        break missingId;
      }

      return new ItemHomeMessageBinding((ConstraintLayout) rootView, tvMessageContent,
          tvMessageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
