/*
 * Holds typed references to the eleven child views of the home_process_item layout under a
 * ConstraintLayout root, covering texts for title, entry id, rate, status hint and update time,
 * several icons, a task list container and a bar view. Both inflate methods build the view tree
 * and pass it to bind, which can also be called directly on a view recycled by a list adapter.
 * bind resolves the children in a fixed order and stops at the first missing one, so a returned
 * binding always has every field filled.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import edu.selnotro.infoplus.taskcenter.R;

public final class HomeProcessItemBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout so callers can use its layout API without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final LinearLayout llTask;

  @NonNull
  public final TextView tvEntryId;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvStatusHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * Typed as plain View, so the layout may use any view class for view_bar without breaking bind.
   */
  @NonNull
  public final View viewBar;

  private HomeProcessItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ImageView ivExpand, @NonNull ImageView ivGo,
      @NonNull ImageView ivRedDot, @NonNull LinearLayout llTask, @NonNull TextView tvEntryId,
      @NonNull TextView tvRate, @NonNull TextView tvStatusHint, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateTime, @NonNull View viewBar) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.ivExpand = ivExpand;
    this.ivGo = ivGo;
    this.ivRedDot = ivRedDot;
    this.llTask = llTask;
    this.tvEntryId = tvEntryId;
    this.tvRate = tvRate;
    this.tvStatusHint = tvStatusHint;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
    this.viewBar = viewBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached root; the caller must add it to a parent before it is shown.
   */
  @NonNull
  public static HomeProcessItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeProcessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the view passed to bind is the item root; with
    // true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.home_process_item, parent, false);
    // parent must be non-null whenever this flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById result is cast to the declared local type by assignment, so a view of
   * another class under a matching id throws ClassCastException rather than reporting it as
   * missing.
   */
  @NonNull
  public static HomeProcessItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in declaration order; only the first absent id is reported even if several are
      // absent.
      id = R.id.clBottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = rootView.findViewById(id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView ivGo = rootView.findViewById(id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = rootView.findViewById(id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.llTask;
      LinearLayout llTask = rootView.findViewById(id);
      if (llTask == null) {
        break missingId;
      }

      id = R.id.tv_entryId;
      TextView tvEntryId = rootView.findViewById(id);
      if (tvEntryId == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = rootView.findViewById(id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_status_hint;
      TextView tvStatusHint = rootView.findViewById(id);
      if (tvStatusHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_updateTime;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.view_bar;
      View viewBar = rootView.findViewById(id);
      if (viewBar == null) {
        break missingId;
      }

      // All eleven lookups succeeded here; the root cast throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new HomeProcessItemBinding((ConstraintLayout) rootView, clBottom, ivExpand, ivGo,
          ivRedDot, llTask, tvEntryId, tvRate, tvStatusHint, tvTitle, tvUpdateTime, viewBar);
    }
    // getResourceName gives the full package, type and entry name of the failing id, so the error
    // names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
