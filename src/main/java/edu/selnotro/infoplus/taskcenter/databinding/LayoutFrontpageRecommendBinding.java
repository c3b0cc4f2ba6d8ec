/*
 * Binds the layout_frontpage_recommend layout to a holder of a title TextView and a
 * TaskCenterWebView under a ConstraintLayout root. inflate builds the tree and passes its root to
 * bind. bind looks up the title first and the web view second, returning the holder or throwing
 * with the name of the first one not found.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

public final class LayoutFrontpageRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRecommendTitle;

  /**
   * Typed as the TaskCenterWebView widget; bind assigns the lookup result to this type, so a view
   * with this id of another type throws ClassCastException.
   */
  @NonNull
  public final TaskCenterWebView webViewRecommend;

  private LayoutFrontpageRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRecommendTitle, @NonNull TaskCenterWebView webViewRecommend) {
    this.rootView = rootView;
    this.tvRecommendTitle = tvRecommendTitle;
    this.webViewRecommend = webViewRecommend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFrontpageRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFrontpageRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; addView attaches the view, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_frontpage_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFrontpageRecommendBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    missingId: {
      // Looked up before the web view, so when both are absent only tvRecommendTitle is reported.
      id = R.id.tvRecommendTitle;
      TextView tvRecommendTitle = rootView.findViewById(id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      id = R.id.webViewRecommend;
      TaskCenterWebView webViewRecommend = rootView.findViewById(id);
      if (webViewRecommend == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only here, once both children are found.
      return new LayoutFrontpageRecommendBinding((ConstraintLayout) rootView, tvRecommendTitle,
          webViewRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
