/*
 * Gives typed access to the views of the fragment_webview layout: the inflate overloads build the
 * view tree and pass its root to bind, which finds eight required descendants by id and stores
 * them, with the root, in final fields. A constructed instance therefore holds a non-null
 * reference to every listed view, because bind throws before construction if any lookup fails.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class FragmentWebviewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentWebView;

  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarDomain;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Private; only bind calls it, and only after every view has been null-checked.
   */
  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentWebView, @NonNull FrameLayout flVideo, @NonNull ImageView ivBack,
      @NonNull ImageView ivForward, @NonNull LinearLayout llBottomBar, @NonNull Toolbar toolbar,
      @NonNull TextView tvToolbarDomain, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
    this.flVideo = flVideo;
    this.ivBack = ivBack;
    this.ivForward = ivForward;
    this.llBottomBar = llBottomBar;
    this.toolbar = toolbar;
    this.tvToolbarDomain = tvToolbarDomain;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root stays detached and gets no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params; the
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first absent view in lookup order is the one reported: if iv_back and toolbar are both
    // missing, the break at iv_back leaves id naming it and toolbar is never checked.
    missingId: {
      id = R.id.content_web_view;
      FrameLayout contentWebView = rootView.findViewById(id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.fl_video;
      FrameLayout flVideo = rootView.findViewById(id);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = rootView.findViewById(id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = rootView.findViewById(id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_domain;
      TextView tvToolbarDomain = rootView.findViewById(id);
      if (tvToolbarDomain == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The root of the bound tree must be a ConstraintLayout, or this cast throws
      // ClassCastException after all lookups have succeeded.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, contentWebView, flVideo,
          ivBack, ivForward, llBottomBar, toolbar, tvToolbarDomain, tvToolbarTitle);
    }
    // getResourceName turns the recorded numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
