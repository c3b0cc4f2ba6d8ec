/*
 * Holds typed references to the views of the activity_webview layout, so callers reach its web
 * view, video frame, toolbar and navigation controls without repeated lookups. An instance comes
 * either from inflate, which builds the layout and then passes its root to bind, or from bind
 * called directly on a tree built elsewhere. bind resolves every required child by id and throws,
 * naming the missing id, if any one is absent, so a returned binding has all its fields set. The
 * root must be a ConstraintLayout because bind casts it.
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
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TaskCenterWebView contentWebView;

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
  public final TextView tvToolbarTitle;

  @NonNull
  public final View viewAnchor;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TaskCenterWebView contentWebView, @NonNull FrameLayout flVideo,
      @NonNull ImageView ivBack, @NonNull ImageView ivForward, @NonNull LinearLayout llBottomBar,
      @NonNull Toolbar toolbar, @NonNull TextView tvToolbarTitle, @NonNull View viewAnchor) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
    this.flVideo = flVideo;
    this.ivBack = ivBack;
    this.ivForward = ivForward;
    this.llBottomBar = llBottomBar;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
    this.viewAnchor = viewAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that inflate returns the inflated root rather than
    // the parent; the parent is still passed so the root's layout params are built for it.
    // Attaching happens just below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id last tried; a null lookup breaks out of this labeled block with id
    // still set, so the message below names the first view that was not found.
    missingId: {
      id = R.id.content_web_view;
      TaskCenterWebView contentWebView = rootView.findViewById(id);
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

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewAnchor;
      View viewAnchor = rootView.findViewById(id);
      if (viewAnchor == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even after every
      // child was found.
      return new ActivityWebviewBinding((ConstraintLayout) rootView, contentWebView, flVideo,
          ivBack, ivForward, llBottomBar, toolbar, tvToolbarTitle, viewAnchor);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing toolbar is
    // reported by the toolbar id's name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
