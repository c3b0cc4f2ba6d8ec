/*
 * Binds item_service_hall_en, which has the same root type and the same icon, delete and name
 * views as item_service_hall, but no inner content layout or guideline. bind casts the root,
 * stores it both as rootView and as cl, and then requires the three children by id before building
 * the holder.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemServiceHallEnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final AppCompatTextView tvAppName;

  private ItemServiceHallEnBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl,
      @NonNull ImageView ivAppIcon, @NonNull ImageView ivDelete,
      @NonNull AppCompatTextView tvAppName) {
    this.rootView = rootView;
    this.cl = cl;
    this.ivAppIcon = ivAppIcon;
    this.ivDelete = ivDelete;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceHallEnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceHallEnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflation keeps the returned view the layout's own root, which bind
    // then casts.
    View root = inflater.inflate(R.layout.item_service_hall_en, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceHallEnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cl is the root itself, not a child found by id.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      // Each missing child breaks out with id set to its own id, so ivAppIcon is reported when
      // none of the children is found.
      id = R.id.ivAppIcon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppCompatTextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      return new ItemServiceHallEnBinding((ConstraintLayout) rootView, cl, ivAppIcon, ivDelete,
          tvAppName);
    }
    // Converts the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
