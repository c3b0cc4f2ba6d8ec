/*
 * Gives typed access to the pop_common_list layout, a CardView root holding a LinearLayout.
 * inflate passes the inflated tree to bind, which finds the LinearLayout by ID and builds the
 * binding, or throws a NullPointerException naming ll_pop if it is absent.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class PopCommonListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout llPop;

  private PopCommonListBinding(@NonNull CardView rootView, @NonNull LinearLayout llPop) {
    this.rootView = rootView;
    this.llPop = llPop;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params but not attached to here, so the CardView root itself
    // reaches bind.
    View root = inflater.inflate(R.layout.pop_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCommonListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ll_pop is the same ID constant the calendar list binding uses; the search is confined to
      // this rootView's tree.
      id = R.id.ll_pop;
      LinearLayout llPop = rootView.findViewById(id);
      if (llPop == null) {
        break missingId;
      }

      return new PopCommonListBinding((CardView) rootView, llPop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
