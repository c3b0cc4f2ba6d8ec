/*
 * Binds item_header1_rv_collect, a LinearLayout root holding two text views, tvAppsHeader1 and
 * tvEn. inflate creates the views and hands the root to bind, which looks up both children and
 * throws with the name of the first missing id.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemHeader1RvCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAppsHeader1;

  @NonNull
  public final TextView tvEn;

  private ItemHeader1RvCollectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAppsHeader1, @NonNull TextView tvEn) {
    this.rootView = rootView;
    this.tvAppsHeader1 = tvAppsHeader1;
    this.tvEn = tvEn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeader1RvCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeader1RvCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params but is not attached to during inflation, so the item view is
    // what comes back. Attaching follows only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_header1_rv_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeader1RvCollectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvAppsHeader1;
      TextView tvAppsHeader1 = rootView.findViewById(id);
      if (tvAppsHeader1 == null) {
        break missingId;
      }

      // tvEn is checked only after tvAppsHeader1 was found. If both are missing, the message names
      // tvAppsHeader1.
      id = R.id.tvEn;
      TextView tvEn = rootView.findViewById(id);
      if (tvEn == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even after both
      // children were found.
      return new ItemHeader1RvCollectBinding((LinearLayout) rootView, tvAppsHeader1, tvEn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
