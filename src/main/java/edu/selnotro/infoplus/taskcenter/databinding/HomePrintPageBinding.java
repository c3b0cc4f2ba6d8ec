/*
 * Binds a layout whose root is a SmartRefreshLayout and which holds one required
 * TaskCenterWebView. inflate builds the tree detached, adds it to a parent when asked, and passes
 * the root to bind. bind fills refreshLayout by casting the root itself, then finds the web view
 * by id or throws naming that id. As a result, refreshLayout and getRoot return the same object.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

public final class HomePrintPageBinding implements ViewBinding {
  /**
   * Same reference as refreshLayout, since bind passes the one root view for both.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TaskCenterWebView webView;

  /**
   * Only bind calls this; the rootView and refreshLayout arguments are always the same view.
   */
  private HomePrintPageBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TaskCenterWebView webView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePrintPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePrintPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's root, not parent, which bind needs.
    View root = inflater.inflate(R.layout.home_print_page, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePrintPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any id is set, so a root of another type throws ClassCastException
      // before the web view is looked up.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.webView;
      TaskCenterWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Repeats the cast from refreshLayout, so both arguments are one object.
      return new HomePrintPageBinding((SmartRefreshLayout) rootView, refreshLayout, webView);
    }
    // Reachable only through the web view check, so the message always names the webView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
