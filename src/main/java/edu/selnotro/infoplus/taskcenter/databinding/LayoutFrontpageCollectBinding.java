/*
 * Binds the layout_frontpage_collect layout, a CardView root with one RecyclerView, to a holder.
 * inflate builds the tree and defers to bind. bind finds rvCollect by id and either returns the
 * holder with the root cast to CardView, or throws naming the missing id.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class LayoutFrontpageCollectBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The only bound child; nothing here sets its adapter or layout manager, so that is left to
   * whoever uses this holder.
   */
  @NonNull
  public final RecyclerView rvCollect;

  private LayoutFrontpageCollectBinding(@NonNull CardView rootView,
      @NonNull RecyclerView rvCollect) {
    this.rootView = rootView;
    this.rvCollect = rvCollect;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFrontpageCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFrontpageCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_frontpage_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFrontpageCollectBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    missingId: {
      id = R.id.rvCollect;
      RecyclerView rvCollect = rootView.findViewById(id);
      if (rvCollect == null) {
        break missingId;
      }

      // The cast fixes the root type, so a layout whose root is not a CardView fails here after
      // rvCollect was found.
      return new LayoutFrontpageCollectBinding((CardView) rootView, rvCollect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
