/*
 * Gives typed access to a layout whose root is a LinearLayout and which holds three required
 * children: a DecoratorViewPager, a LinePageIndicator and a RelativeLayout. inflate builds the
 * tree without attaching it, then adds it to the parent on request and calls bind. bind checks the
 * ids in the order the fields are declared and throws naming the first one absent; only then is
 * the private constructor called.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.viewpagerindicator.LinePageIndicator;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.DecoratorViewPager;

/**
 * A view containing a banner pager with its indicator.
 */
public final class HomeHallBannerBinding implements ViewBinding {
  /**
   * The view handed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The pager of the banner.
   */
  @NonNull
  public final DecoratorViewPager bannerPager;

  /**
   * The indicator of the banner.
   */
  @NonNull
  public final LinePageIndicator indicator;

  @NonNull
  public final RelativeLayout relativeHeader;

  /**
   * Only bind calls this, after all three lookups return non-null views.
   */
  private HomeHallBannerBinding(@NonNull LinearLayout rootView,
      @NonNull DecoratorViewPager bannerPager, @NonNull LinePageIndicator indicator,
      @NonNull RelativeLayout relativeHeader) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.indicator = indicator;
    this.relativeHeader = relativeHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHallBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHallBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root for bind; parent, if given,
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.home_hall_banner, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHallBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break below skips the return and reaches the throw with id set to the lookup that failed.
    missingId: {
      id = R.id.banner_pager;
      DecoratorViewPager bannerPager = rootView.findViewById(id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.relative_header;
      RelativeLayout relativeHeader = rootView.findViewById(id);
      if (relativeHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new HomeHallBannerBinding((LinearLayout) rootView, bannerPager, indicator,
          relativeHeader);
    }
    // Only the first missing id is named, turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
