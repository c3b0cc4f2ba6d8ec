/*
 * Gives typed access to the six views inside the xlistview_header layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout and pass the root to bind. bind looks up
 * the arrow, content, hint text, progress bar, text container and time view in that order. It
 * constructs the binding only when all six are found, and otherwise throws for the first missing
 * id.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class XlistviewHeaderBinding implements ViewBinding {
  /**
   * Header root, returned by getRoot; bind casts the given view to LinearLayout, so another root
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView xlistviewHeaderArrow;

  @NonNull
  public final RelativeLayout xlistviewHeaderContent;

  @NonNull
  public final TextView xlistviewHeaderHintTextview;

  @NonNull
  public final ProgressBar xlistviewHeaderProgressbar;

  @NonNull
  public final LinearLayout xlistviewHeaderText;

  @NonNull
  public final TextView xlistviewHeaderTime;

  /**
   * Private, so instances come only from bind, which passes no null arguments.
   */
  private XlistviewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView xlistviewHeaderArrow, @NonNull RelativeLayout xlistviewHeaderContent,
      @NonNull TextView xlistviewHeaderHintTextview,
      @NonNull ProgressBar xlistviewHeaderProgressbar, @NonNull LinearLayout xlistviewHeaderText,
      @NonNull TextView xlistviewHeaderTime) {
    this.rootView = rootView;
    this.xlistviewHeaderArrow = xlistviewHeaderArrow;
    this.xlistviewHeaderContent = xlistviewHeaderContent;
    this.xlistviewHeaderHintTextview = xlistviewHeaderHintTextview;
    this.xlistviewHeaderProgressbar = xlistviewHeaderProgressbar;
    this.xlistviewHeaderText = xlistviewHeaderText;
    this.xlistviewHeaderTime = xlistviewHeaderTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XlistviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the header root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XlistviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the header root that bind expects. The optional
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.xlistview_header, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XlistviewHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error path knows which view was absent.
    int id;
    // Any failed lookup leaves this block and skips the return. With both the arrow and time views
    // missing, only the arrow is reported, because it is checked first.
    missingId: {
      id = R.id.xlistview_header_arrow;
      // findViewById searches the root and all descendants. A match of another class fails at this
      // cast with ClassCastException, not with the missing-view message.
      ImageView xlistviewHeaderArrow = (ImageView) rootView.findViewById(id);
      if (xlistviewHeaderArrow == null) {
        break missingId;
      }

      id = R.id.xlistview_header_content;
      RelativeLayout xlistviewHeaderContent = (RelativeLayout) rootView.findViewById(id);
      if (xlistviewHeaderContent == null) {
        break missingId;
      }

      id = R.id.xlistview_header_hint_textview;
      TextView xlistviewHeaderHintTextview = (TextView) rootView.findViewById(id);
      if (xlistviewHeaderHintTextview == null) {
        break missingId;
      }

      id = R.id.xlistview_header_progressbar;
      ProgressBar xlistviewHeaderProgressbar = (ProgressBar) rootView.findViewById(id);
      if (xlistviewHeaderProgressbar == null) {
        break missingId;
      }

      id = R.id.xlistview_header_text;
      LinearLayout xlistviewHeaderText = (LinearLayout) rootView.findViewById(id);
      if (xlistviewHeaderText == null) {
        break missingId;
      }

      id = R.id.xlistview_header_time;
      TextView xlistviewHeaderTime = (TextView) rootView.findViewById(id);
      if (xlistviewHeaderTime == null) {
        break missingId;
      }

      return new XlistviewHeaderBinding((LinearLayout) rootView, xlistviewHeaderArrow,
          xlistviewHeaderContent, xlistviewHeaderHintTextview, xlistviewHeaderProgressbar,
          xlistviewHeaderText, xlistviewHeaderTime);
    }
    // Maps the id to its resource name, e.g.
    // "edu.selnotro.infoplus.taskcenter:id/xlistview_header_arrow", so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A partly filled header binding is never returned; a missing view always leads here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
