/*
 * Binds the reloadable_webview layout into a parent supplied by the caller, so its views become
 * the parent's children and the parent acts as the binding's root. inflate adds the layout to
 * parent, then hands parent to bind. bind finds the error layout, web view, progress bar, refresh
 * layout and reload button by id. The refresh layout is the project's own SwipeRefreshLayout
 * widget.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.SwipeRefreshLayout;

public final class ReloadableWebviewBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever view bind was given, usually the parent from inflate; no
   * cast is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final WebView innerWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout reloadButton;

  private ReloadableWebviewBinding(@NonNull View rootView, @NonNull LinearLayout errorLayout,
      @NonNull WebView innerWebView, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull LinearLayout reloadButton) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.innerWebView = innerWebView;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload: the layout is always inflated into an existing ViewGroup.
   */
  @NonNull
  public static ReloadableWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check makes a null parent fail with a NullPointerException naming parent before
    // any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why the binding is
    // then built from parent rather than from the returned view.
    inflater.inflate(R.layout.reloadable_webview, parent);
    return bind(parent);
  }

  @NonNull
  public static ReloadableWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rootView may be any ancestor of these views, since lookups search all of its descendants;
      // id records the current lookup so a break names it.
      id = R.id.errorLayout;
      LinearLayout errorLayout = rootView.findViewById(R.id.errorLayout);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.innerWebView;
      WebView innerWebView = rootView.findViewById(R.id.innerWebView);
      if (innerWebView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      LinearLayout reloadButton = rootView.findViewById(R.id.reloadButton);
      if (reloadButton == null) {
        break missingId;
      }

      return new ReloadableWebviewBinding(rootView, errorLayout, innerWebView, progressBar,
          refreshLayout, reloadButton);
    }
    // Reports the first missing id by its resource name instead of returning a binding with null
    // fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
