/*
 * Gives typed access to the views of the widget_search layout so callers avoid repeated lookups.
 * Both inflate overloads create the layout and pass its root to bind, and bind can also be called
 * directly on a tree that already exists. bind looks up fourteen child views by id in a fixed
 * order and stops at the first one that is absent. When all are found, bind hands them and the
 * root to the private constructor. Every field is final and set once, and getRoot returns the top
 * view, which is also stored as rl.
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

public final class WidgetSearchBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; bind casts the given view to
   * RelativeLayout, so any other root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  /**
   * Same object as rootView rather than a separate child: bind takes it by casting the root, with
   * no id lookup.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final TextView rvSearch;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvName3;

  @NonNull
  public final TextView viewLine;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null.
   */
  private WidgetSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon1,
      @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3, @NonNull ImageView ivLogo,
      @NonNull ImageView ivSearch, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull LinearLayout ll3, @NonNull RelativeLayout rl, @NonNull RelativeLayout rlSearch,
      @NonNull TextView rvSearch, @NonNull TextView tvName1, @NonNull TextView tvName2,
      @NonNull TextView tvName3, @NonNull TextView viewLine) {
    this.rootView = rootView;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivLogo = ivLogo;
    this.ivSearch = ivSearch;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.rl = rl;
    this.rlSearch = rlSearch;
    this.rvSearch = rvSearch;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root for bind; with
    // attachToRoot true it would return the parent. The parent is still used to build layout
    // params for the root.
    View root = inflater.inflate(R.layout.widget_search, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSearchBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so the code after the block knows which view was
    // missing.
    int id;
    // Leaving this labelled block early skips the return. Lookups run in order and the first null
    // breaks out, so only the first missing view is reported even if several are absent.
    missingId: {
      id = R.id.ivIcon1;
      // findViewById searches the root and all its descendants. A view with this id but of another
      // type makes the cast throw ClassCastException instead of the missing-view error.
      ImageView ivIcon1 = (ImageView) rootView.findViewById(id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.ivIcon2;
      ImageView ivIcon2 = (ImageView) rootView.findViewById(id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.ivIcon3;
      ImageView ivIcon3 = (ImageView) rootView.findViewById(id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = (ImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = (LinearLayout) rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = (LinearLayout) rootView.findViewById(id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = (LinearLayout) rootView.findViewById(id);
      if (ll3 == null) {
        break missingId;
      }

      // No null check is needed here, because the root passed in is used directly.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.rlSearch;
      RelativeLayout rlSearch = (RelativeLayout) rootView.findViewById(id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rv_search;
      TextView rvSearch = (TextView) rootView.findViewById(id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.tvName1;
      TextView tvName1 = (TextView) rootView.findViewById(id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = (TextView) rootView.findViewById(id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvName3;
      TextView tvName3 = (TextView) rootView.findViewById(id);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.viewLine;
      TextView viewLine = (TextView) rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new WidgetSearchBinding((RelativeLayout) rootView, ivIcon1, ivIcon2, ivIcon3, ivLogo,
          ivSearch, ll1, ll2, ll3, rl, rlSearch, rvSearch, tvName1, tvName2, tvName3, viewLine);
    }
    // Reached only through a break. Turns the numeric id into a name such as
    // "edu.selnotro.infoplus.taskcenter:id/ivLogo" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A partly filled binding is never returned; a missing view always ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
