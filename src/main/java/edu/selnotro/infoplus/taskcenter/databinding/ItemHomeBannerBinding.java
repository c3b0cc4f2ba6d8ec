/*
 * Binds item_home_banner: a RelativeLayout root with one required ImageView, ivBanner. Both
 * inflate overloads pass the new tree to bind, which looks up ivBanner and throws a
 * NullPointerException naming it if it is absent.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemHomeBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  private ItemHomeBannerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBanner) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only, so the banner view is returned. It is attached
    // below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBannerBinding bind(@NonNull View rootView) {
    ImageView ivBanner = rootView.findViewById(R.id.ivBanner);
    if (ivBanner == null) {
      String missingId = rootView.getResources().getResourceName(R.id.ivBanner);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The lookup happens before the cast, so a layout lacking ivBanner reports the missing id even
    // if its root is not a RelativeLayout.
    return new ItemHomeBannerBinding((RelativeLayout) rootView, ivBanner);
  }
}
