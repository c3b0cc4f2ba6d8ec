/*
 * Holds typed references to the views of the fragment_message_center layout, whose root is a
 * LinearLayout. The inflate overloads inflate that layout and pass the root to bind, which callers
 * may also call on a tree they inflated themselves. bind finds the required children by id in
 * order and constructs the binding only when every lookup succeeds, otherwise throwing with the
 * first missing id's name.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

public final class FragmentMessageCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivReadAll;

  @NonNull
  public final RelativeLayout rlAppPushHint;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TaskCenterWebView webView;

  /**
   * Private, so bind is the only creator; it stores the views without further checks.
   */
  private FragmentMessageCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGo,
      @NonNull ImageView ivInfo, @NonNull ImageView ivReadAll,
      @NonNull RelativeLayout rlAppPushHint, @NonNull Toolbar toolbar,
      @NonNull TextView tvToolbarTitle, @NonNull TaskCenterWebView webView) {
    this.rootView = rootView;
    this.ivGo = ivGo;
    this.ivInfo = ivInfo;
    this.ivReadAll = ivReadAll;
    this.rlAppPushHint = rlAppPushHint;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the LinearLayout root for bind, while parent still
    // supplies its layout params; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast at construction throws ClassCastException after
   * all lookups succeed.
   */
  @NonNull
  public static FragmentMessageCenterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break jumps past the return with id set to the lookup that failed; for example, if every
    // view but webView is found, the message reports only the webView id.
    missingId: {
      id = R.id.iv_go;
      ImageView ivGo = rootView.findViewById(id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = rootView.findViewById(id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_read_all;
      ImageView ivReadAll = rootView.findViewById(id);
      if (ivReadAll == null) {
        break missingId;
      }

      id = R.id.rl_app_push_hint;
      RelativeLayout rlAppPushHint = rootView.findViewById(id);
      if (rlAppPushHint == null) {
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

      id = R.id.webView;
      // The assignment casts the found view to TaskCenterWebView, so a view with this id of
      // another type throws ClassCastException rather than the missing-view error.
      TaskCenterWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentMessageCenterBinding((LinearLayout) rootView, ivGo, ivInfo, ivReadAll,
          rlAppPushHint, toolbar, tvToolbarTitle, webView);
    }
    // Reached only through a break; the numeric id is resolved to its package:type/entry name, so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
