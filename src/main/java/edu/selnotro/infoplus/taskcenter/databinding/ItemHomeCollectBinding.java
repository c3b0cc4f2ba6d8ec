/*
 * Binds item_home_collect: a ConstraintLayout root with an icon image, a second image named ivDel
 * and a name text view. Both inflate overloads delegate to bind. bind looks up the three children
 * in field order, returns a binding whose fields are all non-null, or throws a
 * NullPointerException naming the first id that findViewById could not resolve.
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

public final class ItemHomeCollectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCollectIcon;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final TextView tvCollectName;

  private ItemHomeCollectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCollectIcon, @NonNull ImageView ivDel,
      @NonNull TextView tvCollectName) {
    this.rootView = rootView;
    this.ivCollectIcon = ivCollectIcon;
    this.ivDel = ivDel;
    this.tvCollectName = tvCollectName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but attachToRoot is false, so the returned view is the
    // item root. addView attaches it afterwards, and fails if parent is null while attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_home_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCollectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_collect_icon;
      ImageView ivCollectIcon = rootView.findViewById(id);
      if (ivCollectIcon == null) {
        break missingId;
      }

      // ivDel is required like the other children, so the layout must always contain it even where
      // it is not shown.
      id = R.id.iv_del;
      ImageView ivDel = rootView.findViewById(id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.tv_collect_name;
      TextView tvCollectName = rootView.findViewById(id);
      if (tvCollectName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout. It runs only
      // after all three lookups succeed.
      return new ItemHomeCollectBinding((ConstraintLayout) rootView, ivCollectIcon, ivDel,
          tvCollectName);
    }
    // id holds the last id tried. For example, if the icon and ivDel are found but the name is
    // not, it is R.id.tv_collect_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
