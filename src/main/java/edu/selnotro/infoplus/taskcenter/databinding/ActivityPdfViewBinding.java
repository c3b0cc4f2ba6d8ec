/*
 * Wraps the activity_pdf_view layout. inflate builds the tree, and bind looks up the PDF viewer,
 * refresh layout, toolbar and page label in that order, returning a binding only if all four are
 * found. The toolbar is stored as a nested LayoutToolbarBinding built from the found view, not as
 * a plain view, so its children are reached through binding.toolbar. The first missing id is
 * reported by resource name in a NullPointerException.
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

import com.github.barteksc.pdfviewer.PDFView;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.widget.SwipeRefreshLayout;

public final class ActivityPdfViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvPage;

  private ActivityPdfViewBinding(@NonNull ConstraintLayout rootView, @NonNull PDFView pdfView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull LayoutToolbarBinding toolbar,
      @NonNull TextView tvPage) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.tvPage = tvPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false, so parent only sets layout params. The root is added to parent
   * before bind only when attachToParent is true.
   */
  @NonNull
  public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pdfView;
      PDFView pdfView = rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Looked up as a plain View because the field stores the nested binding, not a widget type.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Called only after the null check, so a missing toolbar root is reported under
      // R.id.toolbar; any lookups the nested binding needs run inside this call.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tvPage;
      TextView tvPage = rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      return new ActivityPdfViewBinding((ConstraintLayout) rootView, pdfView, refreshLayout,
          binding_toolbar, tvPage);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
