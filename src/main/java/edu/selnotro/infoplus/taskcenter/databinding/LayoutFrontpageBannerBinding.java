/*
 * Binds the layout_frontpage_banner layout, a ConstraintLayout holding one BannerViewPager, to a
 * holder. inflate creates the tree and calls bind, which finds the pager by id bvp and returns the
 * holder or throws naming that id.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zhpan.bannerview.BannerViewPager;

import edu.selnotro.infoplus.taskcenter.R;

public final class LayoutFrontpageBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed to the BannerViewPager class from com.zhpan.bannerview; a view with id bvp of another
   * type fails in bind with ClassCastException.
   */
  @NonNull
  public final BannerViewPager bvp;

  private LayoutFrontpageBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager bvp) {
    this.rootView = rootView;
    this.bvp = bvp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFrontpageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFrontpageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by addView, which needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_frontpage_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFrontpageBannerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    missingId: {
      id = R.id.bvp;
      BannerViewPager bvp = rootView.findViewById(id);
      if (bvp == null) {
        break missingId;
      }

      return new LayoutFrontpageBannerBinding((ConstraintLayout) rootView, bvp);
    }
    // With a single lookup, the message can only name bvp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
