/*
 * Binds the process_widget_preview layout, a LinearLayout root with three preview text views and a
 * title, to typed fields. inflate creates the tree and passes the root to bind. bind checks each
 * of the four children and only then casts the root and builds the binding.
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

/**
 * 对应process_widget_preview.xml
 */
public final class ProcessWidgetPreviewBinding implements ViewBinding {
  /**
   * Exposed through getRoot; unlike the children, it is not looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPreview1;

  @NonNull
  public final TextView tvPreview2;

  @NonNull
  public final TextView tvPreview3;

  @NonNull
  public final TextView tvProcessTitle;

  private ProcessWidgetPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPreview1,
      @NonNull TextView tvPreview2, @NonNull TextView tvPreview3,
      @NonNull TextView tvProcessTitle) {
    this.rootView = rootView;
    this.tvPreview1 = tvPreview1;
    this.tvPreview2 = tvPreview2;
    this.tvPreview3 = tvPreview3;
    this.tvProcessTitle = tvProcessTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcessWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that bind gets the layout's own root and not the parent; attaching
    // is done separately, and only with a non-null parent.
    View root = inflater.inflate(R.layout.process_widget_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessWidgetPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are checked in the order tvPreview1, tvPreview2, tvPreview3, tvProcessTitle. id
      // always holds the one being checked, so the message names the first view that is absent.
      id = R.id.tvPreview1;
      TextView tvPreview1 = rootView.findViewById(R.id.tvPreview1);
      if (tvPreview1 == null) {
        break missingId;
      }

      id = R.id.tvPreview2;
      TextView tvPreview2 = rootView.findViewById(R.id.tvPreview2);
      if (tvPreview2 == null) {
        break missingId;
      }

      id = R.id.tvPreview3;
      TextView tvPreview3 = rootView.findViewById(R.id.tvPreview3);
      if (tvPreview3 == null) {
        break missingId;
      }

      id = R.id.tvProcessTitle;
      TextView tvProcessTitle = rootView.findViewById(R.id.tvProcessTitle);
      if (tvProcessTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root that is not a
      // LinearLayout raises ClassCastException rather than the missing-view error.
      return new ProcessWidgetPreviewBinding((LinearLayout) rootView, tvPreview1, tvPreview2,
          tvPreview3, tvProcessTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
