/*
 * Binds the banner_layout tree, holding the pager, default image, title and several indicator
 * containers and counters found under a RelativeLayout root. inflate builds the tree and passes
 * its root to bind, which checks each child id in turn and throws a NullPointerException naming
 * the first one absent. Unlike the other children, bannerContainer is not looked up: it is the
 * root view itself, so bannerContainer and getRoot() return the same object.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xw.banner.view.BannerViewPager;

import edu.selnotro.infoplus.taskcenter.R;

public final class BannerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, set from the root in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout bannerContainer;

  @NonNull
  public final ImageView bannerDefaultImage;

  @NonNull
  public final TextView bannerTitle;

  @NonNull
  public final BannerViewPager bannerViewPager;

  @NonNull
  public final LinearLayout circleIndicator;

  @NonNull
  public final LinearLayout indicatorInside;

  @NonNull
  public final TextView numIndicator;

  @NonNull
  public final TextView numIndicatorInside;

  @NonNull
  public final LinearLayout roundIndicator;

  @NonNull
  public final LinearLayout titleView;

  /**
   * Receives the root twice, once as rootView and once as bannerContainer.
   */
  private BannerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bannerContainer, @NonNull ImageView bannerDefaultImage,
      @NonNull TextView bannerTitle, @NonNull BannerViewPager bannerViewPager,
      @NonNull LinearLayout circleIndicator, @NonNull LinearLayout indicatorInside,
      @NonNull TextView numIndicator, @NonNull TextView numIndicatorInside,
      @NonNull LinearLayout roundIndicator, @NonNull LinearLayout titleView) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerDefaultImage = bannerDefaultImage;
    this.bannerTitle = bannerTitle;
    this.bannerViewPager = bannerViewPager;
    this.circleIndicator = circleIndicator;
    this.indicatorInside = indicatorInside;
    this.numIndicator = numIndicator;
    this.numIndicatorInside = numIndicatorInside;
    this.roundIndicator = roundIndicator;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the return value as the banner root that bind expects;
    // the parent only supplies layout params, and attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the last id tried, so breaking out of this block leaves it naming the view that was
    // missing.
    missingId: {
      // The container is the root itself, so it has no missing-id check; a root of another type
      // throws ClassCastException here, before any child is searched.
      RelativeLayout bannerContainer = (RelativeLayout) rootView;

      id = R.id.bannerDefaultImage;
      ImageView bannerDefaultImage = rootView.findViewById(id);
      if (bannerDefaultImage == null) {
        break missingId;
      }

      id = R.id.bannerTitle;
      TextView bannerTitle = rootView.findViewById(id);
      if (bannerTitle == null) {
        break missingId;
      }

      id = R.id.bannerViewPager;
      // The view with this id must be a BannerViewPager, since the assignment casts findViewById's
      // result and a different type throws ClassCastException rather than reaching the missing-id
      // path.
      BannerViewPager bannerViewPager = rootView.findViewById(id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.circleIndicator;
      LinearLayout circleIndicator = rootView.findViewById(id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.indicatorInside;
      LinearLayout indicatorInside = rootView.findViewById(id);
      if (indicatorInside == null) {
        break missingId;
      }

      id = R.id.numIndicator;
      TextView numIndicator = rootView.findViewById(id);
      if (numIndicator == null) {
        break missingId;
      }

      id = R.id.numIndicatorInside;
      TextView numIndicatorInside = rootView.findViewById(id);
      if (numIndicatorInside == null) {
        break missingId;
      }

      id = R.id.roundIndicator;
      LinearLayout roundIndicator = rootView.findViewById(id);
      if (roundIndicator == null) {
        break missingId;
      }

      id = R.id.titleView;
      LinearLayout titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root is passed both as rootView and, through bannerContainer, as a public field.
      return new BannerLayoutBinding((RelativeLayout) rootView, bannerContainer,
          bannerDefaultImage, bannerTitle, bannerViewPager, circleIndicator, indicatorInside,
          numIndicator, numIndicatorInside, roundIndicator, titleView);
    }
    // For example, if only titleView is absent, all earlier lookups pass and the message names the
    // titleView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
