/*
 * Binds the layout_frontpage_app layout to a holder with a RecyclerView and two text views under a
 * ConstraintLayout root. bind takes the root itself as clApp, then looks up the three children by
 * id. It returns the holder or throws with the name of the first missing id. inflate creates the
 * tree and delegates to bind.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class LayoutFrontpageAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root view, so clApp and getRoot return one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clApp;

  @NonNull
  public final RecyclerView rvApp;

  @NonNull
  public final TextView tvAppMore;

  @NonNull
  public final TextView tvAppTitle;

  private LayoutFrontpageAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clApp, @NonNull RecyclerView rvApp, @NonNull TextView tvAppMore,
      @NonNull TextView tvAppTitle) {
    this.rootView = rootView;
    this.clApp = clApp;
    this.rvApp = rvApp;
    this.tvAppMore = tvAppMore;
    this.tvAppTitle = tvAppTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFrontpageAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFrontpageAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params only; addView attaches it, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_frontpage_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFrontpageAppBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    missingId: {
      // Cast without any lookup, so a root of another type throws ClassCastException before any id
      // is checked, while id is still unassigned.
      ConstraintLayout clApp = (ConstraintLayout) rootView;

      id = R.id.rvApp;
      RecyclerView rvApp = rootView.findViewById(id);
      if (rvApp == null) {
        break missingId;
      }

      id = R.id.tvAppMore;
      TextView tvAppMore = rootView.findViewById(id);
      if (tvAppMore == null) {
        break missingId;
      }

      id = R.id.tvAppTitle;
      TextView tvAppTitle = rootView.findViewById(id);
      if (tvAppTitle == null) {
        break missingId;
      }

      return new LayoutFrontpageAppBinding((ConstraintLayout) rootView, clApp, rvApp, tvAppMore,
          tvAppTitle);
    }
    // Only reachable after a lookup has run, so id is always assigned here, for example to
    // R.id.tvAppMore when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
