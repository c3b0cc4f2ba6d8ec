/*
 * Binds item_header_rv_app, a LinearLayout root also exposed as llHeader, with a single text view,
 * tv_headerName. With only one lookup, bind checks it directly instead of tracking a running id,
 * and throws a NullPointerException naming tv_headerName when it is missing.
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

public final class ItemHeaderRvAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView tvHeaderName;

  private ItemHeaderRvAppBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llHeader,
      @NonNull TextView tvHeaderName) {
    this.rootView = rootView;
    this.llHeader = llHeader;
    this.tvHeaderName = tvHeaderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderRvAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderRvAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without being attached, so the item view is returned. The
    // addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_header_rv_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderRvAppBinding bind(@NonNull View rootView) {
    // llHeader is the root itself. This cast throws ClassCastException before the lookup runs if
    // the root is not a LinearLayout.
    LinearLayout llHeader = (LinearLayout) rootView;

    TextView tvHeaderName = rootView.findViewById(R.id.tv_headerName);
    if (tvHeaderName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_headerName);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is passed twice, so getRoot() and llHeader return the same object.
    return new ItemHeaderRvAppBinding((LinearLayout) rootView, llHeader, tvHeaderName);
  }
}
