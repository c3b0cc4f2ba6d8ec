/*
 * Binds the item_version layout to a holder with two text views and four plain View fields:
 * lineTop, lineSplit, lineBottom and viewDot. bind looks those four up only as View, so any widget
 * type with those ids satisfies them. inflate creates the tree and calls bind, which collects all
 * six children by id in order and returns the holder, or throws naming the first id with no view
 * under the root. The root must be a ConstraintLayout.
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

import edu.selnotro.infoplus.taskcenter.R;

public final class ItemVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so nothing beyond View methods is available without a cast.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineSplit;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView versionContent;

  @NonNull
  public final TextView versionHao;

  @NonNull
  public final View viewDot;

  private ItemVersionBinding(@NonNull ConstraintLayout rootView, @NonNull View lineBottom,
      @NonNull View lineSplit, @NonNull View lineTop, @NonNull TextView versionContent,
      @NonNull TextView versionHao, @NonNull View viewDot) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.lineSplit = lineSplit;
    this.lineTop = lineTop;
    this.versionContent = versionContent;
    this.versionHao = versionHao;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params; addView attaches it, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id.
    int id;
    // Lookup order decides which id is reported when several are absent: line_bottom is checked
    // first and view_dot last.
    missingId: {
      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_split;
      View lineSplit = rootView.findViewById(id);
      if (lineSplit == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.versionContent;
      TextView versionContent = rootView.findViewById(id);
      if (versionContent == null) {
        break missingId;
      }

      id = R.id.versionHao;
      TextView versionHao = rootView.findViewById(id);
      if (versionHao == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = rootView.findViewById(id);
      if (viewDot == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; this root cast is what fixes the root
      // type.
      return new ItemVersionBinding((ConstraintLayout) rootView, lineBottom, lineSplit, lineTop,
          versionContent, versionHao, viewDot);
    }
    // id still holds the value assigned just before the failed lookup, so the message names that
    // view, in the package:id/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
