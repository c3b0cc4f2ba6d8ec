/*
 * Binds the activity_entrance_widget_setting layout: a confirm button, two image views, and an
 * included toolbar wrapped in its own LayoutToolbarBinding. inflate inflates the layout, attaches
 * it if asked and delegates to bind. bind looks up the four IDs in order and builds the nested
 * toolbar binding last. It throws a NullPointerException naming the first ID that does not
 * resolve.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class ActivityEntranceWidgetSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  /**
   * iv1 and iv2 map to the IDs iv_1 and iv_2. The field names drop the underscore, so search the
   * layout by ID rather than by field name.
   */
  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivityEntranceWidgetSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull ImageView iv1, @NonNull ImageView iv2,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEntranceWidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root is detached and has no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEntranceWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_entrance_widget_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEntranceWidgetSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = rootView.findViewById(id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_2;
      ImageView iv2 = rootView.findViewById(id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only presence is checked here; LayoutToolbarBinding.bind then resolves the toolbar's own
      // children.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new ActivityEntranceWidgetSettingBinding((ConstraintLayout) rootView, btnConfirm, iv1,
          iv2, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
