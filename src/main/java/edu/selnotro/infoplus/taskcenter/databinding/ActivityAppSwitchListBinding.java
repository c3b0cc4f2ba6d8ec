/*
 * Binds the activity_app_switch_list layout, a LinearLayout root with a CardView and a
 * RecyclerView, to typed fields. Both inflate overloads create the tree and call bind. bind
 * resolves card_view and then rv_app, and builds the binding only if both exist; otherwise it
 * throws for the first ID that is missing.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityAppSwitchListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView rvApp;

  private ActivityAppSwitchListBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull RecyclerView rvApp) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.rvApp = rvApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppSwitchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSwitchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the parent only supplies layout parameters until addView
    // attaches it. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_app_switch_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSwitchListBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block and is reported by its resource ID.
    int id;
    // findViewById searches every descendant, so rv_app is found even if it is nested inside the
    // CardView and not a direct child of the root.
    missingId: {
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.rv_app;
      RecyclerView rvApp = rootView.findViewById(id);
      if (rvApp == null) {
        break missingId;
      }

      // The root is cast, so a layout whose root is not a LinearLayout throws ClassCastException
      // at this point.
      return new ActivityAppSwitchListBinding((LinearLayout) rootView, cardView, rvApp);
    }
    // If card_view is missing, rv_app is never looked up, and the message names card_view even
    // when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
