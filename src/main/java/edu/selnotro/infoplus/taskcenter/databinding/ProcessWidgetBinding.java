/*
 * Binds the process_widget layout, a LinearLayout root with four numbered sets of RelativeLayout,
 * ImageView and TextView, to typed fields. inflate builds the tree and passes its root to bind.
 * bind looks up each of the twelve children by id, stopping at the first one missing, then builds
 * the binding through the private constructor. The root is exposed both through getRoot and as
 * llContainer, so the layout's top view must be a LinearLayout.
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
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ProcessWidgetBinding implements ViewBinding {
  /**
   * The same object as llContainer; kept private and reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivIcon4;

  /**
   * Not looked up by id: bind casts the root itself into this field.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final RelativeLayout rl4;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvName3;

  @NonNull
  public final TextView tvName4;

  /**
   * Parameters follow the field order: icons, container, relative layouts, then names, numbered 1
   * to 4 within each group.
   */
  private ProcessWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon1,
      @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3, @NonNull ImageView ivIcon4,
      @NonNull LinearLayout llContainer, @NonNull RelativeLayout rl1, @NonNull RelativeLayout rl2,
      @NonNull RelativeLayout rl3, @NonNull RelativeLayout rl4, @NonNull TextView tvName1,
      @NonNull TextView tvName2, @NonNull TextView tvName3, @NonNull TextView tvName4) {
    this.rootView = rootView;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
    this.llContainer = llContainer;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rl4 = rl4;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.tvName4 = tvName4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcessWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout's root for bind, while a given
    // parent still shapes its LayoutParams. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.process_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first. If ivIcon3 and tvName1 were both missing, the break would
      // happen at ivIcon3 and only that name would be reported.
      id = R.id.ivIcon1;
      ImageView ivIcon1 = rootView.findViewById(R.id.ivIcon1);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.ivIcon2;
      ImageView ivIcon2 = rootView.findViewById(R.id.ivIcon2);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.ivIcon3;
      ImageView ivIcon3 = rootView.findViewById(R.id.ivIcon3);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.ivIcon4;
      ImageView ivIcon4 = rootView.findViewById(R.id.ivIcon4);
      if (ivIcon4 == null) {
        break missingId;
      }

      // The root cast sits between the icon and relative-layout lookups and leaves id unchanged. A
      // root that is not a LinearLayout throws ClassCastException here once all four icons are
      // found.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.rl1;
      RelativeLayout rl1 = rootView.findViewById(R.id.rl1);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = rootView.findViewById(R.id.rl2);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl3;
      RelativeLayout rl3 = rootView.findViewById(R.id.rl3);
      if (rl3 == null) {
        break missingId;
      }

      id = R.id.rl4;
      RelativeLayout rl4 = rootView.findViewById(R.id.rl4);
      if (rl4 == null) {
        break missingId;
      }

      id = R.id.tvName1;
      TextView tvName1 = rootView.findViewById(R.id.tvName1);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = rootView.findViewById(R.id.tvName2);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvName3;
      TextView tvName3 = rootView.findViewById(R.id.tvName3);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.tvName4;
      TextView tvName4 = rootView.findViewById(R.id.tvName4);
      if (tvName4 == null) {
        break missingId;
      }

      return new ProcessWidgetBinding((LinearLayout) rootView, ivIcon1, ivIcon2, ivIcon3, ivIcon4,
          llContainer, rl1, rl2, rl3, rl4, tvName1, tvName2, tvName3, tvName4);
    }
    // Turns the recorded id into its resource name; throwing here keeps any binding from being
    // returned with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
