/*
 * Binds the activity_zw layout: inflate builds it from the layout resource and bind looks up the
 * mmyzTv text view and the zwyzId linear layout under a LinearLayout root. If either id is not
 * found, bind throws a NullPointerException naming that id, so every returned instance holds both
 * views.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityZwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mmyzTv;

  @NonNull
  public final LinearLayout zwyzId;

  private ActivityZwBinding(@NonNull LinearLayout rootView, @NonNull TextView mmyzTv,
      @NonNull LinearLayout zwyzId) {
    this.rootView = rootView;
    this.mmyzTv = mmyzTv;
    this.zwyzId = zwyzId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the new root itself, which bind needs;
    // attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_zw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZwBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order; if both views are absent, the message names mmyz_tv, the first
    // one tried.
    missingId: {
      id = R.id.mmyz_tv;
      TextView mmyzTv = rootView.findViewById(id);
      if (mmyzTv == null) {
        break missingId;
      }

      id = R.id.zwyz_id;
      LinearLayout zwyzId = rootView.findViewById(id);
      if (zwyzId == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityZwBinding((LinearLayout) rootView, mmyzTv, zwyzId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
