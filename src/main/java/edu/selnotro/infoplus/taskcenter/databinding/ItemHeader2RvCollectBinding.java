/*
 * Binds item_header2_rv_collect: a LinearLayout root with the text views tvAppsHeader2 and tvEn.
 * Both inflate overloads end in bind, which resolves the two children in that order and stops with
 * a NullPointerException naming the first one absent.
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

public final class ItemHeader2RvCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAppsHeader2;

  @NonNull
  public final TextView tvEn;

  private ItemHeader2RvCollectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAppsHeader2, @NonNull TextView tvEn) {
    this.rootView = rootView;
    this.tvAppsHeader2 = tvAppsHeader2;
    this.tvEn = tvEn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeader2RvCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeader2RvCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent set layout params while
    // returning the item root. addView then attaches it on request, so parent cannot be null in
    // that case.
    View root = inflater.inflate(R.layout.item_header2_rv_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeader2RvCollectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvAppsHeader2;
      TextView tvAppsHeader2 = rootView.findViewById(id);
      if (tvAppsHeader2 == null) {
        break missingId;
      }

      // The tvEn id is reused by the header1 binding, and findViewById only searches within this
      // rootView, so the two lookups never see each other's views.
      id = R.id.tvEn;
      TextView tvEn = rootView.findViewById(id);
      if (tvEn == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and otherwise throws ClassCastException after both
      // lookups succeed.
      return new ItemHeader2RvCollectBinding((LinearLayout) rootView, tvAppsHeader2, tvEn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
