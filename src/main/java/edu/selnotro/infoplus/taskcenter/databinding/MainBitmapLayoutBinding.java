/*
 * Collects typed references to the main_bitmap_layout views under a ConstraintLayout root: a
 * FlashLightingView, five ImageViews, a TextView and a VideoView. inflate builds the tree from the
 * resource and delegates to bind. bind searches each id in a fixed order and throws naming the
 * first one not found, so a constructed instance has every field non-null.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.FlashLightingView;

public final class MainBitmapLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlashLightingView flashView;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivText1;

  @NonNull
  public final ImageView ivText2;

  /**
   * Typed as a plain ImageView; bind assigns the lookup to this type, so the view under
   * lottie_view must be an ImageView or one of its subclasses.
   */
  @NonNull
  public final ImageView lottieView;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final VideoView vvAd;

  private MainBitmapLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlashLightingView flashView, @NonNull ImageView ivAd, @NonNull ImageView ivLogo,
      @NonNull ImageView ivText1, @NonNull ImageView ivText2, @NonNull ImageView lottieView,
      @NonNull TextView tvSkip, @NonNull VideoView vvAd) {
    this.rootView = rootView;
    this.flashView = flashView;
    this.ivAd = ivAd;
    this.ivLogo = ivLogo;
    this.ivText1 = ivText1;
    this.ivText2 = ivText2;
    this.lottieView = lottieView;
    this.tvSkip = tvSkip;
    this.vvAd = vvAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBitmapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBitmapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the ConstraintLayout root is returned; attachToParent true
    // then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.main_bitmap_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBitmapLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on a break, it holds the id of the first missing view.
    int id;
    missingId: {
      id = R.id.flash_view;
      // The result is cast to FlashLightingView, so a view with this id of another type throws
      // ClassCastException here instead of breaking out.
      FlashLightingView flashView = rootView.findViewById(R.id.flash_view);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ImageView ivAd = rootView.findViewById(R.id.iv_ad);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(R.id.iv_logo);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_text1;
      ImageView ivText1 = rootView.findViewById(R.id.iv_text1);
      if (ivText1 == null) {
        break missingId;
      }

      id = R.id.iv_text2;
      ImageView ivText2 = rootView.findViewById(R.id.iv_text2);
      if (ivText2 == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      ImageView lottieView = rootView.findViewById(R.id.lottie_view);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = rootView.findViewById(R.id.tvSkip);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.vv_ad;
      VideoView vvAd = rootView.findViewById(R.id.vv_ad);
      if (vvAd == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the tree's root to be a
      // ConstraintLayout.
      return new MainBitmapLayoutBinding((ConstraintLayout) rootView, flashView, ivAd, ivLogo,
          ivText1, ivText2, lottieView, tvSkip, vvAd);
    }
    // Converts the failing id to its resource name for the message; if every view but vv_ad is
    // found, the message ends with the name of vv_ad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
