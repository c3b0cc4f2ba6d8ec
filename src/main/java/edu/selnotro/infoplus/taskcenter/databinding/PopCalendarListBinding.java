/*
 * Binds the pop_calendar_list layout, whose root is a PartShadowContainer, to two ImageViews and a
 * LinearLayout found by ID. inflate builds the tree and bind casts the root, locates the three
 * children in order and only then calls the private constructor; the first child that is missing
 * ends bind with a NullPointerException naming its ID.
 */
package edu.selnotro.infoplus.taskcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.widget.PartShadowContainer;

import edu.selnotro.infoplus.taskcenter.R;

public final class PopCalendarListBinding implements ViewBinding {
  @NonNull
  private final PartShadowContainer rootView;

  /**
   * Not a separate child: bind stores the cast root here, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final PartShadowContainer attachPopupContainer;

  @NonNull
  public final ImageView ivCalendarMark;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llPop;

  private PopCalendarListBinding(@NonNull PartShadowContainer rootView,
      @NonNull PartShadowContainer attachPopupContainer, @NonNull ImageView ivCalendarMark,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llPop) {
    this.rootView = rootView;
    this.attachPopupContainer = attachPopupContainer;
    this.ivCalendarMark = ivCalendarMark;
    this.ivIcon = ivIcon;
    this.llPop = llPop;
  }

  @Override
  @NonNull
  public PartShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCalendarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCalendarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.pop_calendar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCalendarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast happens before the lookups, so a root of another type throws ClassCastException
      // before any child is searched for.
      PartShadowContainer attachPopupContainer = (PartShadowContainer) rootView;

      id = R.id.iv_calendar_mark;
      ImageView ivCalendarMark = rootView.findViewById(id);
      if (ivCalendarMark == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_pop;
      LinearLayout llPop = rootView.findViewById(id);
      if (llPop == null) {
        break missingId;
      }

      // Only reached once all three lookups returned a view.
      return new PopCalendarListBinding((PartShadowContainer) rootView, attachPopupContainer,
          ivCalendarMark, ivIcon, llPop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
