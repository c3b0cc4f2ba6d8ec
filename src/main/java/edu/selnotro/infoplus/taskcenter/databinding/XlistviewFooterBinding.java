/*
 * Gives typed access to the three views inside the xlistview_footer layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout and pass the root to bind. bind checks
 * each id in turn and builds the binding only when all three exist. Otherwise it throws for the
 * first missing id.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class XlistviewFooterBinding implements ViewBinding {
  /**
   * Root of the footer, returned by getRoot; bind casts it to LinearLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout xlistviewFooterContent;

  @NonNull
  public final TextView xlistviewFooterHintTextview;

  @NonNull
  public final ProgressBar xlistviewFooterProgressbar;

  /**
   * Only bind calls this, after all three lookups have returned non-null.
   */
  private XlistviewFooterBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout xlistviewFooterContent,
      @NonNull TextView xlistviewFooterHintTextview,
      @NonNull ProgressBar xlistviewFooterProgressbar) {
    this.rootView = rootView;
    this.xlistviewFooterContent = xlistviewFooterContent;
    this.xlistviewFooterHintTextview = xlistviewFooterHintTextview;
    this.xlistviewFooterProgressbar = xlistviewFooterProgressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XlistviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XlistviewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the footer root itself comes back for bind; attaching happens
    // explicitly below.
    View root = inflater.inflate(R.layout.xlistview_footer, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XlistviewFooterBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, which is kept for the error path after a break.
    int id;
    // The first null lookup jumps past the return. Checks run content, hint, then progress bar,
    // and the first absent one is the one reported.
    missingId: {
      id = R.id.xlistview_footer_content;
      RelativeLayout xlistviewFooterContent = (RelativeLayout) rootView.findViewById(id);
      if (xlistviewFooterContent == null) {
        break missingId;
      }

      id = R.id.xlistview_footer_hint_textview;
      TextView xlistviewFooterHintTextview = (TextView) rootView.findViewById(id);
      if (xlistviewFooterHintTextview == null) {
        break missingId;
      }

      id = R.id.xlistview_footer_progressbar;
      ProgressBar xlistviewFooterProgressbar = (ProgressBar) rootView.findViewById(id);
      if (xlistviewFooterProgressbar == null) {
        break missingId;
      }

      return new XlistviewFooterBinding((LinearLayout) rootView, xlistviewFooterContent,
          xlistviewFooterHintTextview, xlistviewFooterProgressbar);
    }
    // Builds a readable name such as "edu.selnotro.infoplus.taskcenter:id/xlistview_footer_content"
    // from the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // The footer binding is returned only complete; a missing view always ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
