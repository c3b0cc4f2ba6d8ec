/*
 * Binds the views of the item_switch_pay_code layout to typed fields. inflate turns the layout
 * into a view tree and hands its root to bind. bind looks up each required child by id and builds
 * the holder, or throws with the name of the first id it could not find. The root itself must be a
 * ConstraintLayout, and getRoot and llItem both return that same object.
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

public final class ItemSwitchPayCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as the root; bind casts the root view into this field rather than looking it up by
   * id.
   */
  @NonNull
  public final ConstraintLayout llItem;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvManage;

  @NonNull
  public final TextView tvPayType;

  private ItemSwitchPayCodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ImageView ivLogo, @NonNull ConstraintLayout llItem, @NonNull TextView tvHint,
      @NonNull TextView tvManage, @NonNull TextView tvPayType) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivLogo = ivLogo;
    this.llItem = llItem;
    this.tvHint = tvHint;
    this.tvManage = tvManage;
    this.tvPayType = tvPayType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchPayCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchPayCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // without adding the view. The explicit addView below then attaches it, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_switch_pay_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchPayCodeBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivCheck;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so a root that is not a ConstraintLayout fails
      // with ClassCastException rather than with the missing-view exception.
      ConstraintLayout llItem = (ConstraintLayout) rootView;

      id = R.id.tvHint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvManage;
      TextView tvManage = rootView.findViewById(id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.tvPayType;
      TextView tvPayType = rootView.findViewById(id);
      if (tvPayType == null) {
        break missingId;
      }

      return new ItemSwitchPayCodeBinding((ConstraintLayout) rootView, ivCheck, ivLogo, llItem,
          tvHint, tvManage, tvPayType);
    }
    // Only reached by a break, with id holding the first lookup that returned null in the order
    // above. getResourceName turns it into a name such as package:id/tvHint for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
