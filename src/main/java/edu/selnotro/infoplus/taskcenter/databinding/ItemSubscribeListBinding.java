/*
 * Binds item_subscribe_list, a ConstraintLayout row with a hint image, an icon, a SwitchButton
 * from the app's widget package and a name text view. bind first takes the root as
 * clSubscribeItem, then resolves the four children by id in that order before creating the holder.
 * The inflate overloads differ only in whether a parent is used and whether the root is added to
 * it.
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
import edu.selnotro.infoplus.taskcenter.widget.SwitchButton;

public final class ItemSubscribeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSubscribeItem;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivSubscribeIcon;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TextView tvSubscribeName;

  private ItemSubscribeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSubscribeItem, @NonNull ImageView ivHint,
      @NonNull ImageView ivSubscribeIcon, @NonNull SwitchButton switchButton,
      @NonNull TextView tvSubscribeName) {
    this.rootView = rootView;
    this.clSubscribeItem = clSubscribeItem;
    this.ivHint = ivHint;
    this.ivSubscribeIcon = ivSubscribeIcon;
    this.switchButton = switchButton;
    this.tvSubscribeName = tvSubscribeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscribeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscribeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root is returned; the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.item_subscribe_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscribeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before any
      // child is checked.
      ConstraintLayout clSubscribeItem = (ConstraintLayout) rootView;

      id = R.id.iv_hint;
      ImageView ivHint = rootView.findViewById(id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_subscribe_icon;
      ImageView ivSubscribeIcon = rootView.findViewById(id);
      if (ivSubscribeIcon == null) {
        break missingId;
      }

      // The lookup is typed as SwitchButton, so a view with this id of another type would fail
      // with ClassCastException at the assignment.
      id = R.id.switch_button;
      SwitchButton switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_name;
      TextView tvSubscribeName = rootView.findViewById(id);
      if (tvSubscribeName == null) {
        break missingId;
      }

      return new ItemSubscribeListBinding((ConstraintLayout) rootView, clSubscribeItem, ivHint,
          ivSubscribeIcon, switchButton, tvSubscribeName);
    }
    // Reached only when a lookup returned null, with id naming that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
