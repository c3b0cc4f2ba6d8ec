/*
 * Wraps item_shortcut_list, a ConstraintLayout holding an icon, an svg image, a swap image and a
 * name text. bind looks up the children in order and uses the root itself as llShortcutItem, so
 * rootView and llShortcutItem are the same view. Both inflate overloads end in bind; a missing
 * child raises NullPointerException naming its id.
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

public final class ItemShortcutListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSvg;

  @NonNull
  public final ImageView ivSwap;

  @NonNull
  public final ConstraintLayout llShortcutItem;

  @NonNull
  public final TextView tvName;

  private ItemShortcutListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivSvg, @NonNull ImageView ivSwap,
      @NonNull ConstraintLayout llShortcutItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivSvg = ivSvg;
    this.ivSwap = ivSwap;
    this.llShortcutItem = llShortcutItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortcutListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortcutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used for layout params only, so the method returns the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.item_shortcut_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortcutListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSvg;
      ImageView ivSvg = rootView.findViewById(id);
      if (ivSvg == null) {
        break missingId;
      }

      id = R.id.ivSwap;
      ImageView ivSwap = rootView.findViewById(id);
      if (ivSwap == null) {
        break missingId;
      }

      // Taken by cast between lookups. id still holds R.id.ivSwap here but is overwritten before
      // the next break, so a missing tvName is reported as tvName.
      ConstraintLayout llShortcutItem = (ConstraintLayout) rootView;

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The second cast of rootView cannot fail, since the same cast already succeeded for
      // llShortcutItem.
      return new ItemShortcutListBinding((ConstraintLayout) rootView, ivIcon, ivSvg, ivSwap,
          llShortcutItem, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
